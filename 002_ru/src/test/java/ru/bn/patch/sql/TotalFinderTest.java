/*
 * Builds an Access base from the shared schema script at the path Meta gives for "326", puts a
 * Cyrillic address into row 1, runs TotalFinder.main, and checks that its output file поиск.txt
 * holds that value after the column name in readable text.
 */
package ru.bn.patch.sql;

import java.io.File;
import java.nio.charset.Charset;
import java.sql.Connection;
import java.sql.PreparedStatement;

import org.apache.commons.io.FileUtils;
import org.junit.Assert;
import org.junit.Test;

import ru.bn.stubs.MakeDatabase;

/**
 * The tool main TotalFinder, run in a working folder holding the base at the file name it gives.
 */
public class TotalFinderTest {

    @Test
    public void foundValuesAreWrittenReadably() throws Exception {
        File base = new File(Meta.getVersionDBPath("326"));
        File found = new File("поиск.txt");
        try {
            MakeDatabase.make(base, new File("../001_ru/data/schema.sql"));
            try (Connection connection = SqlRunner.getConnection(base.getPath());
                    PreparedStatement statement = connection.prepareStatement("UPDATE ADV_rent_19_11_2008 SET address = ? WHERE ID = 1")) {
                statement.setString(1, "пр. Мужества 12");
                statement.executeUpdate();
            }
            // It is run with no arguments, so the base and поиск.txt must sit where it looks in
            // the working folder.
            TotalFinder.main(new String[0]);
            Assert.assertTrue(FileUtils.readFileToString(found, Charset.defaultCharset()).contains("address                пр. Мужества 12"));
        } finally {
            // Both files are deleted in finally, whether or not the check passed.
            base.delete();
            found.delete();
        }
    }
}
