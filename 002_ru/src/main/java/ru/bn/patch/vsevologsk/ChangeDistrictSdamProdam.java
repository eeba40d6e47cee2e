/*
 * Moves the Всев mark out of the district column in each table of the Sdam/Prodam list. run reads
 * the table list, passes it through Meta.cleanTablesList and calls moveVsevToAddress for each
 * table. That method sends two UPDATE statements built by updateDistrictAndAddress. If one table
 * fails, the error is logged and the next table still runs.
 */
package ru.bn.patch.vsevologsk;

import java.sql.Connection;
import java.util.List;

import org.apache.log4j.Logger;

import ru.bn.patch.sql.Meta;
import ru.bn.patch.sql.SQLUtils;

class ChangeDistrictSdamProdam {

	private static final Logger logger = Logger.getLogger(ChangeDistrictSdamProdam.class);

	public static void run(Connection connection) throws Exception {
		try {
			List<String> updateList = TablesList.getUpdateListSdamProdam();
			updateList = Meta.cleanTablesList(connection, updateList);

			for (String s : updateList) {

				try {
					moveVsevToAddress(connection, s);

				} catch (Exception e) {
					logger.error("", e);
				}
			}

		} catch (Exception e) {
			throw new Exception("Не удалось обновить рурики Сдам, Продам", e);
		}
	}

	private static void moveVsevToAddress(Connection connection, String tablename) throws Exception {
		// The two updates must run in this order. The first sets district to 'Область' on the rows
		// it prefixes, so the second no longer matches them and only catches rows whose address
		// already contained Всев. Run the other way round, the second update would clear every
		// district first and no address would get the prefix.
		try {
			// когда в полях с категорией ВСЕВ поле address ещё не содержит ВСЕВ

			updateDistrictAndAddress(connection, tablename, "'Всев., ' +address", " district LIKE '%Всев%' AND address NOT LIKE '%Всев%' ", "'Область'");

			// когда в полях с категорией ВСЕВ поле address уже содержит ВСЕВ

			updateDistrictAndAddress(connection, tablename, "address", " district LIKE '%Всев%'", "'Область'");

		} catch (Exception e) {
			throw new Exception("Ошибка обновления таблицы " + tablename, e);
		}
	}

	private static void updateDistrictAndAddress(Connection connection, String tablename, String addressSql, String whereSql, String districtSql) throws Exception {
		try {
			// The table name and all three fragments are pasted in as raw SQL, so callers pass
			// ready expressions, such as "'Область'" with its quotes.
			String sql = "UPDATE " + tablename + " SET address = " + addressSql + ", district = " + districtSql + " WHERE " + whereSql;
			logger.debug("Обновление таблицы " + tablename + "...");
			SQLUtils.update(connection, sql, -1);

		} catch (Exception e) {
			throw new Exception("Ошибка обновления таблицы " + tablename, e);
		}

	}
}
