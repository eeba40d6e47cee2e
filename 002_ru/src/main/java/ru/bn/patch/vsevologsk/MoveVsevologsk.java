package ru.bn.patch.vsevologsk;

import java.sql.Connection;

import org.apache.log4j.Logger;

/**
 * Класс переносит данные ВСЕВ из поля District в поле address для рубрик:
 * Сдам, Продам, Сниму, купить
 */
public class MoveVsevologsk {

	private static final Logger logger = Logger.getLogger(MoveVsevologsk.class);

	/**
	 * An exception from one step stops the later steps. Per-table failures inside the first two
	 * are only logged.
	 */
	public static void run(Connection connection) throws Exception {
		ChangeDistrictSdamProdam.run(connection);
		ChangeDistrictSnimuKuplyu.run(connection);
		ModifyLists.run(connection);
	}

}
