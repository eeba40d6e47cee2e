package ru.bn.e.d.advertisements;

import static org.junit.Assert.*;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;

import javax.swing.tree.TreeModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.gui.Settings;
import ru.bn.access.AccessDatabase;
import ru.bn.access.RealtyTableModel;
import ru.bn.e.b.index.Declaration;
import ru.bn.e.conversion.FieldValueList;
import ru.bn.e.d.e.model.CatalogTreeModel;
import ru.bn.e.d.model.Repository;
import ru.bn.form.model.FormData;
import ru.bn.form.model.swing.FormTableModel;
import ru.bn.g.failure.AppException;
import ru.bn.phone.Pair;
import testutil.SeededBase;

/** Menu commands of the main window below their windows: Load old base, Issue contents, Create archive, Phone list. */
public class ServiceCommandsTest {
    private static final String BN = "Бюллетень недвижимости";
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private File base;
    private AccessDatabase db;
    private Repository repository;

    @Before public void open() throws Exception {
        base = SeededBase.make(tmp.newFolder("a"));
        db = AccessDatabase.forFile(base, null, null);
        repository = Repository.getInstance(db);
    }

    private static String text(TreeModel tree, Object node) {
        String s = node.toString();
        for (int i = 0; i < tree.getChildCount(node); i++) s += "(" + text(tree, tree.getChild(node, i)) + ")";
        return s;
    }

    // File > Load old base: the subjects and the adverts with their issues of another base join this one.
    @Test public void oldBaseIsLoaded() throws Exception {
        File old = SeededBase.make(tmp.newFolder("b"));
        try (Connection c = DriverManager.getConnection("jdbc:ucanaccess://" + old + ";immediatelyReleaseResources=true");
                Statement s = c.createStatement()) {
            s.executeUpdate("INSERT INTO FIELD_VALUES (name, groupID, fieldValue) VALUES ('АН Юг', 58, 'АН Юг')");
            s.executeUpdate("INSERT INTO ADV_flatSelling_03_06_2008 (ID, NUM, BASEID, roomAmount, region, district, address, price, currency, agency, phone)"
                    + " VALUES (9, 9, 0, '4', 'Город', 'Московский', 'ул. Старая 7', '9000000', 'р.', 'АН Юг', '999-88-77')");
            s.executeUpdate("INSERT INTO PUBLICATIONS (id, advertisementId, issueId, RUBRIC_ID) VALUES (9, 9, 2, 1)");
        }
        // The old base lies in the temporary folder, where the import makes its copy.
        String tmpdir = System.setProperty("java.io.tmpdir", old.getParent());
        try {
            new AccessImportTask(db, old, 7, "", "").doInBackground();
        } finally {
            System.setProperty("java.io.tmpdir", tmpdir);
        }
        assertEquals(1, db.query("FIELD_VALUES", null, "groupID = 58 AND fieldValue = 'АН Юг'", null).size());
        assertTrue(repository.findObjects(BN, "23").toString().contains("ул. Старая 7"));
    }

    // Load old base refuses the current base itself, before anything is written.
    @Test public void currentBaseIsRefused() {
        try {
            new AccessImportTask(db, base, 7, "", "").doInBackground();
            fail("imported the current base into itself");
        } catch (AppException e) {
            assertTrue(e.getMessage().startsWith("Вы указали путь к текущей базе"));
        }
    }

    // Adverts > Issue contents: the tree counts adverts per issue and rubric and follows unbinding and issue removal.
    @Test public void issueTreeCountsAdverts() {
        TreeModel tree = new CatalogTreeModel(repository);
        repository.removePair((Declaration) repository.findObjects(BN, "22").iterator().next(), new Pair(BN, "22"));
        repository.removeIssue(BN, "23");
        assertEquals("Издания(" + BN + "(22: 1(Покупка квартир: 0)(Продажа квартир: 1)(Сдача квартир: 0)))", text(tree, tree.getRoot()));
    }

    // Service > Create archive: the base is copied into baseCopiesDir and copies beyond baseCopiesNumber go, oldest first.
    @Test public void archiveKeepsTheNewestCopies() throws Exception {
        File dir = tmp.newFolder("archive");
        for (int i = 1; i <= 2; i++) {
            File copy = new File(dir, i + ".bnb");
            copy.createNewFile();
            copy.setLastModified(i * 100000L);
        }
        Settings settings = Settings.getInstance();
        settings.setBasePath(base.getPath());
        settings.setBaseCopiesDir(dir.getPath());
        settings.setBaseCopiesNumber("2");
        assertEquals(Boolean.TRUE, new DatabaseCopyTask(db).doInBackground());
        File[] left = dir.listFiles();
        assertEquals(2, left.length);
        assertTrue(Arrays.asList(dir.list()).contains("2.bnb"));
        assertEquals(base.length(), left[0].length() + left[1].length());
    }

    // Service > Create archive: copies that share a modification time are trimmed too.
    @Test public void archiveTrimsCopiesOfTheSameTime() throws Exception {
        File dir = tmp.newFolder("archive");
        for (int i = 1; i <= 2; i++) {
            File copy = new File(dir, i + ".bnb");
            copy.createNewFile();
            copy.setLastModified(100000L);
        }
        Settings settings = Settings.getInstance();
        settings.setBasePath(base.getPath());
        settings.setBaseCopiesDir(dir.getPath());
        settings.setBaseCopiesNumber("1");
        assertEquals(Boolean.TRUE, new DatabaseCopyTask(db).doInBackground());
        assertEquals(1, dir.listFiles().length);
    }

    private static void enter(FormTableModel table, int row, String value) {
        FormData data = table.getFormData(row);
        data.putValue(data.getEntry(0), value);
        table.setValueAt(data, row, 0);
    }

    // Settings > Phone list: the editor's table changes, adds and removes FIELD_VALUES of group 70;
    // changing the only value moves the adverts that hold it.
    @Test public void phoneListEditsAreSaved() throws Exception {
        FormTableModel table = new FormTableModel(new RealtyTableModel(repository, "phone", FieldValueList.SECOND_TYPE_ID));
        enter(table, 0, "123-45-68");
        enter(table, 1, "222-33-44");
        table.removeRow(0);
        assertEquals("[{fieldValue=222-33-44}]", db.query("FIELD_VALUES", new String[] {"fieldValue"}, "groupID = 70", null).toString());
        assertEquals(1, db.query("ADV_flatSelling_03_06_2008", null, "phone = '123-45-68'", null).size());
    }

    // Settings > Subjects list: subjects added in a sitting are renamed and deleted by their own rows.
    @Test public void addedSubjectsAreRenamedAndDeleted() throws Exception {
        FormTableModel table = new FormTableModel(new RealtyTableModel(repository, "agency", FieldValueList.FIRST_TYPE_ID));
        enter(table, 2, "АН Юг");
        enter(table, 3, "АН Запад");
        enter(table, 2, "АН Юго-Восток");
        table.removeRow(3);
        assertEquals("[{fieldValue=АН Север}, {fieldValue=АН Юго-Восток}, {fieldValue=частное}]",
                db.query("FIELD_VALUES", new String[] {"fieldValue"}, "groupID = 58", "fieldValue").toString());
    }
}
