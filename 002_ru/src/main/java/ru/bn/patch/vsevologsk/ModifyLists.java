/*
 * Deletes, in one DELETE with a JOIN, each FIELD_VALUES row whose name contains Всев and whose
 * groupID points to one of the listed GROUP_OF_VALUES ids. A row with no matching group fails the
 * IN test and is kept. MoveVsevologsk.run calls this last.
 */
package ru.bn.patch.vsevologsk;

import java.sql.Connection;

import org.apache.log4j.Logger;

import ru.bn.patch.sql.SQLUtils;

/**
 * Класс удаляет записи города Всеволожск, Всеволожский район и области для этого города
 */
public class ModifyLists {

	private static final Logger logger = Logger.getLogger(ModifyLists.class);

	public static void run(Connection connection) throws Exception {
		logger.debug("Удаление Всеволожского р-на из города");

		String sql = "DELETE FIELD_VALUES.* \n"
				+ "FROM FIELD_VALUES \n"
				+ "LEFT JOIN GROUP_OF_VALUES ON FIELD_VALUES.groupID = GROUP_OF_VALUES.id \n"
				+ "WHERE GROUP_OF_VALUES.id IN ( 12, 47, 60, 74, 75, 83, 88, 91 ) AND FIELD_VALUES.name LIKE '%Всев%'  \n";

		SQLUtils.delete(connection, sql, -1);
	}

}
