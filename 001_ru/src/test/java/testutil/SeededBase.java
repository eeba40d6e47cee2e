package testutil;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

import ru.bn.stubs.MakeDatabase;

/** An install folder for a test: the files of data/ and the base made from data/schema.sql. */
public final class SeededBase {

    private SeededBase() {
    }

    /** Copies data/'s files (all but schema.sql) into dir, makes the base there and returns its file. */
    public static File make(File dir) throws Exception {
        dir.mkdirs();
        for (File file : new File("data").listFiles()) {
            if (!file.getName().equals("schema.sql")) {
                Files.copy(file.toPath(), new File(dir, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        File base = new File(dir, "data.bnb");
        MakeDatabase.make(base, new File("data/schema.sql"));
        // Tests run in 001_ru, not in the install folder: the format names its idents file by full path.
        try (Connection connection = DriverManager.getConnection("jdbc:ucanaccess://" + base.getAbsolutePath()
                + ";immediatelyReleaseResources=true");
                PreparedStatement statement = connection.prepareStatement("UPDATE FORMATS SET xmlIdentsFileName = ?")) {
            statement.setString(1, new File(dir, "idents.xml").getAbsolutePath());
            statement.executeUpdate();
        }
        return base;
    }
}
