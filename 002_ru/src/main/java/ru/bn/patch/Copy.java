/*
 * Copies every row of two fixed tables from the database at the first path into the same tables at
 * the second path. The public copy opens both connections and runs the private copy once per
 * table. The private copy reads the rows and replays each as an INSERT. Nested finally blocks
 * close both connections, so the second is closed even if closing the first throws.
 */
package ru.bn.patch;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.apache.log4j.Logger;

import ru.bn.patch.sql.Meta;
import ru.bn.patch.sql.SQLUtils;
import ru.bn.patch.sql.SqlRunner;

/**
 * Класс для переноса устаревших ADV в новую версию базы
 */
public class Copy {

	private static final Logger logger = Logger.getLogger(Copy.class);

	public static void copy(String dbPath, String dbPathOld) throws Exception {
		logger.debug("Инициализация копирования...");

		Connection dbConnection = SqlRunner.getConnection(dbPath);
		Connection dbOldConnection = null;
		try {
		// Opened inside the try so the first connection is still closed if this connection cannot
		// be opened.
		dbOldConnection = SqlRunner.getConnection(dbPathOld);

		copy(dbConnection, dbOldConnection, "ADV_buying_19_11_2008");
		copy(dbConnection, dbOldConnection, "ADV_rent_19_11_2008");

		} finally {
		logger.debug("Закрытие сейдинения с БД...");
		try {
			dbConnection.close();
		} finally {
			if (dbOldConnection != null) {
				dbOldConnection.close();
			}
		}
		}
		logger.debug("Соединение с БД закрыто.");
		logger.info("Копирование успешено выполнено.");
	}

	private static void copy(Connection dbConnection, Connection dbOldConnection, String tableName) throws Exception {
		// Rows are selected through the first connection and inserted through the second.
		Statement stSelect = dbConnection.createStatement();
		try {
		String select = "SELECT * FROM " + tableName;
		logger.debug(select);
		ResultSet resultSet = stSelect.executeQuery(select);

		while (resultSet.next()) {
			// A row ("a", null, "O'Neil") in table t becomes INSERT INTO t VALUES (  'a' , null ,
			// 'O''Neil' ); every value is written as quoted text and only SQL null stays unquoted.
			String sql = "INSERT INTO " + tableName + " VALUES ( ";
			int columnCount = resultSet.getMetaData().getColumnCount();
			for (int i = 1; i <= columnCount; i++) {
				String string = resultSet.getString(i);
				// quotes inside values are doubled so they stay within the SQL literal
				String escaped = string == null ? null : string.replace("'", "''");
				sql += escaped == null ? " null " : " '" + escaped + "' ";
				// A comma goes only between values, never after the last column.
				if (i != columnCount) {
					sql += ",";
				}
			}
			sql += ")";
			SQLUtils.insert(dbOldConnection, sql, 1);
		}
		resultSet.close();
		} finally {
			stSelect.close();
		}
	}

	public static void main(String[] args) {
		try {
			// Reads from the version 326 database and writes into the version 327 one; any failure
			// is logged, not rethrown.
			copy(Meta.getVersionDBPath("326"), Meta.getVersionDBPath("327"));
		} catch (Exception e) {
			logger.error("", e);
		}
	}
}
