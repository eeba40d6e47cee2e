/*
 * Applies a database patch, then updates the installed program files. One connection runs every
 * enabled patch section from Settings and, optionally, the Vsevologsk move, and is closed even on
 * failure. A second connection then creates the conversion table. Only if all database work
 * succeeds are the bundled jars and help pages copied into the chosen install directory, and the
 * version_327 folder renamed to version_328. Each section applies its operation lists through
 * FieldValuesUtils and Mover in a fixed order on the shared connection.
 */
package ru.bn.patch;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import ru.bn.patch.sql.ChangeFieldName;
import ru.bn.patch.sql.DelValueFromTable;
import ru.bn.patch.sql.FieldValue;
import ru.bn.patch.sql.FieldValueConvert;
import ru.bn.patch.sql.FieldValuesUtils;
import ru.bn.patch.sql.ObligotoryValueConvert;
import ru.bn.patch.sql.SqlRunner;
import ru.bn.patch.sql.mapping.Mover;
import ru.bn.patch.vsevologsk.MoveVsevologsk;
import ru.bn.patch.wizard.PatchWizardModel;

public class Patch
{
	private static final Logger logger = Logger.getLogger(Patch.class);

	/**
	 * Any exception from the database steps propagates once the open connection is closed, so
	 * every later step, including all file copies, is skipped. The install directory comes from
	 * PatchWizardModel and must be chosen before this is called.
	 */
	public static void patchDB(String dbPath) throws Exception, SQLException
	{
		logger.info("Инициализация...");

		if (Launcher.testing)
		{
			logger.warn("Режим отладки, будут выполнены нестабильные секции");
		}

		Connection connection = SqlRunner.getConnection(dbPath);
		try
		{

		ArrayList<PatchSection> patchSections = Settings.getInstance().patchSections;


		for (PatchSection patchSection : patchSections)
		{
			// Outside testing mode a section runs only when its stable flag is true; in testing
			// every section runs, in list order.
			if (!Launcher.testing && !patchSection.stable)
				continue;

			executeSection(connection, patchSection);
		}

		// Runs after every section on the same connection, so it sees their changes; the
		// moveVsevologsk flag enables it outside testing.
		if (Launcher.testing||Launcher.moveVsevologsk)
		{
			MoveVsevologsk.run(connection);
		}
		}
		finally
		{
		logger.debug("Закрытие соединения с БД...");
		// Closed even when a section throws; the exception still propagates and the steps below do
		// not run.
		connection.close();
		}

		// A fresh connection is opened for table creation because the first one is already closed
		// at this point.
		Connection tabConnection =  SqlRunner.getConnection(dbPath);
		
		try
		{
		executeAdditiongTables(tabConnection);
		}
		finally
		{
		
		tabConnection.close();
		}
		
		logger.debug("Соединение с БД закрыто.");

		logger.info("Обновление базы данных успешено выполнено.");
		// Sources are relative paths resolved against the process working directory, while targets
		// are built from the selected install directory.
		copyLib(new File("ra.jar"), new File(PatchWizardModel.getSelectedInfoBNDirectoryString()+File.separator+"version_327"+File.separator+"ra.jar"));
		copyLib(new File("launcher.jar"), new File(PatchWizardModel.getSelectedInfoBNDirectoryString()+File.separator+"launcher.jar"));
		copyLib(new File("contact_info.htm"), new File(PatchWizardModel.getSelectedInfoBNDirectoryString()+File.separator+"version_327"+File.separator+"Help"+File.separator+"contact_info.htm"));
		copyLib(new File("list_reductions.htm"), new File(PatchWizardModel.getSelectedInfoBNDirectoryString()+File.separator+"version_327"+File.separator+"Help"+File.separator+"list_reductions.htm"));
		copyLib(new File("whats_new.htm"), new File(PatchWizardModel.getSelectedInfoBNDirectoryString()+File.separator+"version_327"+File.separator+"Help"+File.separator+"whats_new.htm"));
		// Runs after the copies, so files just written into version_327 end up under version_328.
		renameDir(new File(PatchWizardModel.getSelectedInfoBNDirectoryString()+File.separator+"version_327"), new File(PatchWizardModel.getSelectedInfoBNDirectoryString()+File.separator+"version_328"));
		logger.info("Обновление библиотек успешно выполнено.");
	}
	
	/**
	 * Deletes the target once the source is open, then copies byte by byte. A failure is only printed, so patchDB
	 * carries on and still renames the folder.
	 */
	private static void copyLib (File inLibName, File outLibName){
		
				
		File delFile = outLibName;
		
		System.err.println(inLibName.getAbsolutePath()+" "+outLibName.getAbsolutePath());
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		
	    try
	    {
	        //Создаем входящий и исходящий потоки байтов. 
	        bis = new BufferedInputStream(new FileInputStream(inLibName));
	        // A missing target is fine because FileOutputStream creates it, but a missing parent
	        // directory makes the open fail and the copy is skipped.
	        delFile.delete();
	        bos = new BufferedOutputStream(new FileOutputStream(outLibName.getAbsolutePath()));

	        // Holds one byte, 0 to 255, or -1 once the source is exhausted; the buffered streams
	        // keep each single-byte call off the disk.
	        int theChar;

	        //Чтение входящего потока и запись в исходящий поток.
	        while((theChar = bis.read()) != -1)
	        {
	            bos.write(theChar);
	        }

	        //Закрываем потоки
	        bos.close();
	        bis.close();
	    }
	    catch(Exception ex)
	    {
	        ex.printStackTrace();
	    }
	    finally
	    {
	        // Closes whichever streams are still open when the copy failed partway; errors from
	        // these closes are ignored.
	        try { if (bos != null) bos.close(); } catch (Exception e) {}
	        try { if (bis != null) bis.close(); } catch (Exception e) {}
	    }

	}
/**
 * A missing source directory is accepted without error, so a rerun after a successful rename does
 * nothing; a failed rename throws after the database steps and copies have already run.
 */
private static void renameDir (File oldFile, File newFile){
		
		if (oldFile.exists() && !oldFile.renameTo(newFile))
			throw new IllegalStateException("Не удалось переименовать " + oldFile.getAbsolutePath() + " в " + newFile.getAbsolutePath());
	}
	/**
	 * Applies one section in a fixed order: record moves, value re-insertions, removals by id,
	 * conversions, obligatory flags, field renames, the makeNed and makeChange calls, then
	 * value-list deletions. The first exception stops this section and, through patchDB, every
	 * later one.
	 */
	private static void executeSection(Connection connection, PatchSection patchSection) throws Exception
	{
		logger.info("Выполняется \"" + patchSection.name + "\"...");

		// перемещения записей между таблицами
		Mover.moveAll(connection, patchSection.recordsMovingData);

		List<FieldValue> removeAndInsert = patchSection.fieldValuesRemoveAndInsert;
		List<FieldValue> removeValues = patchSection.fieldValuesRemove;
		List<FieldValueConvert> fieldsValueConvert = patchSection.fieldValuesConvert;
		List<ObligotoryValueConvert> obligotoryValueConvert = patchSection.obligotoryValueConvert;
		List<ChangeFieldName> changeFieldName = patchSection.changeFieldName;
		List<DelValueFromTable> delValueFromTable = patchSection.delValueFromTable;
		
		//Обновление служебных таблиц:

		logger.info("Обновление полей служебных таблиц");
		for (FieldValue fieldValue : removeAndInsert)
		{
			FieldValuesUtils.removeAndInsert(connection, fieldValue);
		}

		logger.info("Удаление ненужных записей служебных таблиц");
		for (FieldValue fieldValue : removeValues)
		{
			// Only the id of each configured value is used here.
			FieldValuesUtils.remove(connection, fieldValue.id);
		}

		logger.info("Изменение записей служебных таблиц");
		for (FieldValueConvert convert : fieldsValueConvert)
		{
			FieldValuesUtils.convert(connection, convert);
		}
		
		logger.info("Задача обязательности заполнения полей");
		for (ObligotoryValueConvert convert : obligotoryValueConvert)
		{
			FieldValuesUtils.setObligotory(connection, convert);
		}
		
		logger.info("Переименование полей таблиц");
		for (ChangeFieldName convert : changeFieldName)
		{
			FieldValuesUtils.changeFieldName(connection, convert);
		}
		
		logger.info("Задача обязательности заполнения полей");
		
		// Called once per section even when all of its lists are empty.
		FieldValuesUtils.makeNed(connection);
		FieldValuesUtils.makeChange(connection);
			
		logger.info("Обновление списка значений");
		
		for (DelValueFromTable convert : delValueFromTable)
		{
			FieldValuesUtils.delValueFromTable(connection, convert);
		}
	}
	
	/**
	 * Reached only after every section succeeded, and runs on its own connection.
	 */
	private static void executeAdditiongTables(Connection connection) throws Exception
	{
		
		logger.info("Создание таблицы конвертации");
		FieldValuesUtils.createTable(connection);
	}
	
}
