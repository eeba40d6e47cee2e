package ru.bn.patch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.bn.patch.sql.SQLUtils;
import ru.bn.patch.sql.SqlRunner;
import ru.bn.patch.wizard.PatchWizardModel;
import ru.bn.stubs.MakeDatabase;

/**
 * The patch program's jobs on bases made from the shipped schema, in an install folder laid out
 * as the folder page expects.
 */
public class PatchTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File base(String path) throws Exception {
		File file = new File(folder.getRoot(), path);
		MakeDatabase.make(file, new File("../001_ru/data/schema.sql"));
		return file;
	}

	private static Object value(File base, String sql) throws Exception {
		try (Connection connection = SqlRunner.getConnection(base.getPath())) {
			ResultSet resultSet = connection.createStatement().executeQuery(sql);
			return resultSet.next() ? resultSet.getObject(1) : "no row";
		}
	}

	/** The folder page: the model takes the newest version's base, a folder without one is refused. */
	@Test
	public void modelFindsBaseOfNewestVersion() throws Exception {
		File base = base("version_327/data/base/data.bnb");
		new File(folder.getRoot(), "version_326/data/base").mkdirs();
		PatchWizardModel model = new PatchWizardModel();
		model.setSelectedInfoBNDirectory(folder.getRoot());
		assertEquals(base.getAbsolutePath(), model.getDbPath());
		try {
			model.setSelectedInfoBNDirectory(new File(folder.getRoot(), "version_326"));
			throw new AssertionError("a folder without a base was taken");
		} catch (Exception expected) {
		}
	}

	/** The work page's patch: stable sections, fixed changes, the table made from RUBRIC_FIELDS, version renamed. */
	@Test
	public void patchAppliesStableSections() throws Exception {
		File base = base("version_327/data/base/data.bnb");
		try (Connection connection = SqlRunner.getConnection(base.getPath())) {
			SQLUtils.update(connection, "DROP TABLE RUBRIC_OBLIGITORY", -1);
		}
		new PatchWizardModel().setSelectedInfoBNDirectory(folder.getRoot());
		Patch.patchDB(base.getPath());
		File patched = new File(folder.getRoot(), "version_328/data/base/data.bnb");
		assertEquals("тр.", value(patched, "SELECT metroTrans FROM ADV_flatSelling_03_06_2008 WHERE ID = 2"));
		assertEquals("Кудрово 5 2", value(patched, "SELECT buildinAdress FROM ADV_not_builded_03_06_2008 WHERE ID = 1"));
		assertEquals(Boolean.TRUE, value(patched, "SELECT isObligotory FROM RUBRIC_OBLIGITORY WHERE fieldId = 432"));
		assertEquals("Всеволожский", value(patched, "SELECT district FROM ADV_flatSelling_03_06_2008 WHERE ID = 3"));
	}

	/** An installed file that the patch has no copy of stays in place. */
	@Test
	public void patchKeepsInstalledFileItHasNoCopyOf() throws Exception {
		File base = base("version_327/data/base/data.bnb");
		org.apache.commons.io.FileUtils.writeStringToFile(new File(folder.getRoot(), "version_327/ra.jar"), "old", "UTF-8");
		new PatchWizardModel().setSelectedInfoBNDirectory(folder.getRoot());
		Patch.patchDB(base.getPath());
		assertTrue(new File(folder.getRoot(), "version_328/ra.jar").exists());
	}

	/** "testing": the unstable sections and the Vsevolozhsk move run too. */
	@Test
	public void patchInTestModeMovesVsevolozhsk() throws Exception {
		File base = base("version_327/data/base/data.bnb");
		new PatchWizardModel().setSelectedInfoBNDirectory(folder.getRoot());
		Launcher.testing = true;
		try {
			Patch.patchDB(base.getPath());
		} finally {
			Launcher.testing = false;
		}
		File patched = new File(folder.getRoot(), "version_328/data/base/data.bnb");
		assertEquals("Область", value(patched, "SELECT district FROM ADV_lenOblastFlat_03_06_2008 WHERE ID = 3"));
		assertEquals("Всев., Кудрово, ул. Центральная 5", value(patched, "SELECT address FROM ADV_rent_19_11_2008 WHERE ID = 3"));
		assertEquals("Обл. (Всев.), Кудрово", value(patched, "SELECT regions FROM ADV_buying_19_11_2008 WHERE ID = 2"));
		assertEquals("no row", value(patched, "SELECT name FROM FIELD_VALUES WHERE name LIKE '%Всев%'"));
	}

	/** A base imported outside any install folder is patched and reported as updated. */
	@Test
	public void importedBaseIsUpdated() throws Exception {
		File old = base("old/data.bnb");
		File imported = base("imported/data.bnb");
		assertEquals("Обновлён Всеволожск.", Launcher.infoBNUpdate(old.getPath(), imported.getPath()));
		assertEquals("тр.", value(imported, "SELECT metroTrans FROM ADV_flatSelling_03_06_2008 WHERE ID = 2"));
	}

	/** Old adverts carried into another base keep their empty values empty. */
	@Test
	public void copyKeepsNulls() throws Exception {
		File from = base("326/data.bnb");
		File to = base("327/data.bnb");
		try (Connection connection = SqlRunner.getConnection(to.getPath())) {
			SQLUtils.delete(connection, "DELETE FROM ADV_buying_19_11_2008", -1);
			SQLUtils.delete(connection, "DELETE FROM ADV_rent_19_11_2008", -1);
		}
		Copy.copy(from.getPath(), to.getPath());
		assertEquals("222-33-44", value(to, "SELECT phone FROM ADV_rent_19_11_2008 WHERE ID = 1"));
		assertNull(value(to, "SELECT modified FROM ADV_rent_19_11_2008 WHERE ID = 1"));
	}
}
