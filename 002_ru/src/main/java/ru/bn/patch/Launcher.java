package ru.bn.patch;

import java.io.PrintStream;

import org.apache.log4j.Logger;

import proguard.annotation.Keep;

import ru.bn.patch.sql.Meta;
import ru.bn.patch.wizard.WizardLauncher;

/**
 * Класс запуска обновлятора ИБ <b>Внимание!</b> @keep используется proguard.
 */
@Keep
public class Launcher {
	public static boolean testing = false;
	public static boolean noui = false;
	public static boolean moveVsevologsk = false;

	/**
	 * Обновляем интегрированную базу, которая экспортирована с SchoolBN
	 * @param dpPathOld "C:/SchoolBN/Versions/version_326/data/base/data";
	 * @param dpPath "C:/InfoBN/Versions/version_326_AWT/data/base/data";
	 * @return результат работы
	 */
	public static String infoBNUpdate(String dpPathOld, String dpPath) {
		try {
			// A failed copy is only printed, and patching still runs afterwards.
			Copy.copy(dpPath, dpPathOld);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			Patch.patchDB(dpPath);
		} catch (Exception e) {
			logger.fatal("Не удалось обновить импортированную базу.", e);
			return "Не удалось обновить импортированную базу: " + e.toString();
		}
		return "Обновлён Всеволожск.";
	}

	private static final Logger logger = Logger.getLogger(Launcher.class);

	/**
	 * Запуск обновления: без интерфейса или через мастер.
	 *
	 * @param args "testing" включает режим тестирования
	 */
	public static void main(String[] args) {
		try {
			if (System.getProperty("os.name").toLowerCase().contains("windows")) {
				// On Windows, stdout and stderr both go to one cp1251 stream with autoflush.
				PrintStream out = new PrintStream(System.out, true, "cp1251");
				System.setOut(out);
				System.setErr(out);
				logger.debug("Console cp1251");
			}

			// Test mode is enabled only when the single argument is exactly "testing"; other
			// argument counts are ignored.
			if (args.length == 1) {
				if (args[0].equals("testing")) testing = true;
			}
			// noui is not read from args here, so it stays false unless assigned beforehand.
			if (noui) {
				Patch.patchDB(Meta.getVersionDBPath("326"));
			} else {
				WizardLauncher.startWizard();
			}
		} catch (Exception e) {
			logger.error("", e);
		}
	}
}
