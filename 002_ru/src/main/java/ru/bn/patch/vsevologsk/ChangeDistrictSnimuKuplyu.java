/*
 * Rewrites the regions text of rows that mention Всев in each table of the Snimu/Kuplyu list. run
 * reads the list and cleans it with Meta, then the first updateAddress selects the matching rows.
 * For each row, the second updateAddress rewrites regions with fixVsevologsk and writes it back by
 * ID. Failures are logged per table and per row, so the loops go on past a bad one. main runs
 * fixVsevologsk on a cp1251 text file and writes each input beside its result, separated by a tab.
 */
package ru.bn.patch.vsevologsk;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

import ru.bn.patch.sql.Meta;
import ru.bn.patch.sql.SQLUtils;

class ChangeDistrictSnimuKuplyu {

	private static final Logger logger = Logger.getLogger(ChangeDistrictSnimuKuplyu.class);

	public static void run(Connection connection) throws Exception {

		try {
			logger.debug("Обновление Всеволожского района в рубриках Сдам, Продам ...");
			List<String> updateList = TablesList.getUpdateListSnimuKuplyu();
			updateList = Meta.cleanTablesList(connection, updateList);

			for (String s : updateList) {

				try {
					updateAddress(connection, s);

				} catch (Exception e) {
					logger.error("", e);
				}
			}

		} catch (Exception e) {
			throw new Exception("Не удалось обновить рурики Сдам, Продам", e);
		}
	}

	private static void updateAddress(Connection connection, String tablename) throws SQLException {
		String sql = "SELECT ID,regions FROM `" + tablename + "` WHERE regions LIKE '%Всев%'";

		Statement statement = connection.createStatement();
		try {
			ResultSet rs = statement.executeQuery(sql);

			// Each row is updated through the same connection while this result set is still open.
			while (rs.next()) {
				int id = rs.getInt(1);
				String regions = rs.getString(2);

				IdAndRegion idAndRegion = new IdAndRegion(id, regions);

				try {
					updateAddress(connection, tablename, idAndRegion);

				} catch (Exception e) {
					logger.warn("", e);
				}
			}
		} finally {
			// Closing the statement also closes its result set.
			statement.close();
		}
	}

	private static void updateAddress(Connection connection, String tablename, IdAndRegion idandregion) throws Exception {
		if (idandregion.id == 17445) {
			logger.debug("Этот не обновляется!");
		}
		String fixedregion = fixVsevologsk(idandregion.regions);

		// экранирование значения для строкового литерала SQL
		String escapedRegion = fixedregion.replace("\\", "\\\\").replace("'", "''");

		String sql = "UPDATE `" + tablename + "` SET regions = '" + escapedRegion + "' WHERE `ID` = " + idandregion.id;

		try {
			SQLUtils.update(connection, sql, 1);

		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Values that already contain Обл are returned unchanged. Otherwise the pattern splits the
	 * text into four parts: the part before the Всев word, that word up to a comma or an opening
	 * parenthesis, an optional bracketed part, and the rest. The word becomes "Обл. (Всеволожск"
	 * when it matches Всев…ск and "Обл. (Всев." otherwise, and the bracket is closed after the
	 * optional part.
	 */
	private static String fixVsevologsk(String old) {
		if (old.matches(".*Обл.*")) {
			return old;
		}

		Pattern p = Pattern.compile("(.*?)(\\bВсев\\w*[^\\,^\\(]*)((\\([^\\(]*\\)){0,1})(.*)");
		Matcher m = p.matcher(old);

		String groupBefore = "", groupRegion = "", groupSkobki = "", groupAfter = "";

		boolean gorodVsevolozhsk = false;

		// If the pattern does not match, every part stays empty, so the result is just "Обл.
		// (Всев.)" and the original text is dropped.
		if (m.matches()) {
			groupBefore = m.group(1).trim();
			groupRegion = m.group(2).trim();
			groupSkobki = m.group(3).trim();
			groupAfter = m.group(5).trim();
		}

		groupBefore = fixNull(groupBefore);
		groupAfter = fixNull(groupAfter);

		// For example, the region word "Всеволожск" with empty surrounding parts gives " Обл.
		// (Всеволожск" + ")", which trims to "Обл. (Всеволожск)".
		if (groupRegion.matches("Всев.*ск")) {
			gorodVsevolozhsk = true;
		}

		if (gorodVsevolozhsk) {
			groupRegion = " Обл. (Всеволожск";

		} else {
			groupRegion = " Обл. (Всев.";
		}

		String debug = "\"" + groupRegion + "\" \"" + groupSkobki + "\"";

		String result = groupBefore + groupRegion + groupSkobki + ")" + groupAfter;

		result = result.trim();

		return result;
	}

	private static String fixNull(String str) {
		if (str == null) {
			return "";
		}
		return str;
	}

	public static void main(String[] args) {

		try {
			List<String> lines = FileUtils.readLines(new File("fixVsevologsk_in.txt"), "cp1251");
			List<String> result = new ArrayList<String>();
			for (String line : lines) {
				String r = fixVsevologsk(line);
				String debug = String.format("%s\t%s", line, r);
				result.add(debug);
			}

			FileUtils.writeLines(new File("fixVsevologsk_out.txt"), "cp1251", result);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
