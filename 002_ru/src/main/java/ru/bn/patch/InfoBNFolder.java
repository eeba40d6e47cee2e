/*
 * Finds the database file of the newest numbered version entry in a given directory. Each entry's
 * name is matched, the highest number is kept, and the data file path under it is checked.
 */
package ru.bn.patch;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Класс для определения обновляемых модулей ИБ
 */
public class InfoBNFolder {

	public static List<String> getDataBasePath() {
		return null;
	}

	private static final Logger logger = Logger.getLogger(InfoBNFolder.class);

	public static File getCurrentDataFile(File infoBNDir) throws Exception {
		File result = null;
		int version = 0;
		// The whole name must match, so only "version_" followed by exactly three digits counts.
		Pattern pattern = Pattern.compile("version_(\\d\\d\\d)");
		for (File file : infoBNDir.listFiles()) {
			Matcher matcher = pattern.matcher(file.getName());
			if (matcher.matches()) {
				int fileVersion = Integer.parseInt(matcher.group(1));
				if (version < fileVersion) {
					result = file;
					version = fileVersion;
				}
			}
		}
		// Only the newest version is checked; if it lacks data/base/data.bnb, older versions are
		// not tried and the exception is thrown.
		if (result != null) {
			File file = new File(result, "data/base/data.bnb");
			if (file.exists()) {
				logger.info("Найден файл БД: " + file.getAbsolutePath());
				return file;
			}
		}
		throw new Exception("Файл БД не найден");
	}
}
