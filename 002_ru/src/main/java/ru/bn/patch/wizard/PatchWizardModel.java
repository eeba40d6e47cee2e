/*
 * Holds the state shared by the wizard steps: the database path and the chosen installation
 * folder. The folder is a static field, so every instance and the static getters see the same
 * value.
 */
package ru.bn.patch.wizard;

import java.io.File;

import org.apache.log4j.Logger;

import ru.bn.patch.InfoBNFolder;

public class PatchWizardModel {
	private static final Logger logger = Logger
			.getLogger(PatchWizardModel.class);

	private String dbPath;
	private static File selectedInfoBNDirectory = new File(
			"C:\\Program Files\\InfoBN\\");
	private File dataFile;

	public PatchWizardModel() {

	}

	public void setDbPath(String dbPath) {
		logger.info("Выбран файл БД: " + dbPath);
		this.dbPath = dbPath;
	}

	public String getDbPath() {
		return dbPath;
	}

	/**
	 * The folder is stored before its data file is resolved. If resolution throws, the new folder
	 * is kept while dataFile and dbPath keep their old values; a null argument throws at the log
	 * line before anything changes.
	 */
	public void setSelectedInfoBNDirectory(File selectedInfoBNFile)
			throws Exception {
		logger.info("Выбрана папка установки InfoBN: "
				+ selectedInfoBNFile.getAbsolutePath());
		selectedInfoBNDirectory = selectedInfoBNFile;
		dataFile = InfoBNFolder.getCurrentDataFile(selectedInfoBNFile);
		dbPath = dataFile.getAbsolutePath();
	}

	public static String getSelectedInfoBNDirectoryString() {
		return selectedInfoBNDirectory.getAbsolutePath();
	}

	public static File getSelectedInfoBNDirectory() {
		return selectedInfoBNDirectory;
	}
}
