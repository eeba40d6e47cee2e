/*
 * Imports advertisement records from an Access database file chosen by the user into the current
 * database, as a background task that can be cancelled. The constructor copies the chosen file to
 * the temporary folder, opens that copy over JDBC-ODBC, and adds and fills two text columns in one
 * of its tables. doInBackground later opens the same copy through AccessDatabase2 using the static
 * tempFile field, so construction must happen before execution. It copies FIELD_VALUES rows for
 * two group ids, then reads section 0 records and then section 1 records, converts each record's
 * rubric to the current format, saves it through the repository and reports running added and
 * updated counts as message property changes.
 */
package ru.bn.e.d.advertisements;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import ru.bn.access.AccessDatabase;
import ru.bn.access.AccessDatabase2;
import ru.bn.access.AdvertisementRepository;
import ru.bn.access.Database;
import ru.bn.access.FormatRegistry;
import ru.bn.access.IssueFinder;
import ru.bn.access.RecordFilter;
import ru.bn.e.e.errors.ValidationException;
import ru.bn.e.e.errors.WrappedException;
import ru.bn.e.d.model.Repository;
import ru.bn.e.conversion.Catalog;
import ru.bn.e.conversion.RubricConverter;
import ru.bn.e.b.exceptions.FormatException;
import ru.bn.e.b.index.AddResult;
import ru.bn.e.b.index.AddStatus;
import ru.bn.e.b.index.Declaration;
import ru.bn.phone.Pair;
import ru.bn.task.TaskWorker;
import ru.bn.g.failure.AppException;

/**
 * Задание на копирование базы с объявлениями др. агентства
 * из формата ACCESS
 * 
 *
 */
public final class AccessImportTask extends TaskWorker {

	/**
	 * Cast to AccessDatabase both in the constructor and in doInBackground, so it must be an
	 * AccessDatabase.
	 */
	private Database target;
	/**
	 * Static, so it holds the copy made by the most recently constructed task, and every instance
	 * opens that copy in doInBackground.
	 */
	private static File tempFile;
	/**
	 * The file the user chose, not the copy; doInBackground uses it only to refuse importing the
	 * current database into itself.
	 */
	private File sourceFile;
	private Repository repository;
	/**
	 * Passed to FormatRegistry.getFormat to pick the source catalog, whose items select the
	 * records that are read.
	 */
	private int groupIndex;
	/**
	 * Passed, together with subjectType, to AccessDatabase2.getInstance when the copy is opened.
	 */
	private String subjectName;
	private String subjectType;
	
	/**
	 * Конструктор
	 * @param source
	 * @param groupIndex - тип рубрики
	 */
	public AccessImportTask(Database target, File source, int groupIndex, String subjectName, String subjectType) {
		super();
		this.target = target;
        this.repository = Repository.getInstance((AccessDatabase)this.target);
        this.groupIndex = groupIndex;
        this.subjectName = subjectName;
        this.subjectType = subjectType;
        this.sourceFile = source;
		// создаем временную копию для экспорта данных
        System.err.println(source.getAbsolutePath());
        // The import reads and alters this copy only. The source file is never opened for writing.
        // The copy's name differs from the source's, so a source in the temporary folder is not
        // deleted in its place.
        File temp = new File(System.getProperty("java.io.tmpdir"), "copy_" + source.getName());
        // copyFile prints its own errors instead of throwing, so a copy that was never created is
        // caught only by the exists check below.
        copyFile(source, temp);
        tempFile = temp;
		// создаем соединение с источником
        try {
            File sourceFile = tempFile;
			// This exception goes to the outer catch, which only prints it, so the constructor
			// completes normally even without a copy.
			if (!sourceFile.exists()) {
				throw new Exception("Файл " + sourceFile + " не существует");
			}
			String path = sourceFile.getAbsolutePath();
			// Points the Access ODBC driver at the temporary copy.
			String url = "jdbc:odbc:Driver={Microsoft Access Driver (*.mdb)};DBQ=" + path;
			String user = "admin";
			String password = "<db-password>";
			Connection connection = null;
			try {
				connection = DriverManager.getConnection(url, user, password);
				// If this or either later statement fails, the inner catch prints the error,
				// closes the connection and returns, so the remaining statements are skipped.
				String addGknameSql = (new StringBuilder()).append("ALTER TABLE ")
						.append("ADV_not_builded_03_06_2008").append(" ADD COLUMN ").append("gkname")
						.append(" ").append("Text").append("(25)").toString();
				// Passing -1 turns off the row-count check in executeUpdate2.
				executeUpdate2(connection, addGknameSql, -1);

				String addAddressSql = (new StringBuilder()).append("ALTER TABLE ")
						.append("ADV_not_builded_03_06_2008").append(" ADD COLUMN ").append("buildinAdress")
						.append(" ").append("Text").append("(25)").toString();
				executeUpdate2(connection, addAddressSql, -1);

				// Fills the new column by joining buildingRegion, block and building with single
				// spaces.
				String fillAddressSql = "UPDATE ADV_not_builded_03_06_2008 SET buildinAdress = buildingRegion +' ' + block + ' ' + building";
				executeUpdate2(connection, fillAddressSql, -1);
				connection.close();
			} catch (Exception exception) {
				System.err.println(exception);
				if (connection != null) {
					try {
						connection.close();
					} catch (Exception closeException) {
						System.err.println(closeException);
					}
				}
				return;
			}
		} catch (Exception exception) {
			Exception e=exception;
			e.printStackTrace();
		}
   }

	/**
	 * Runs one statement and commits it. When expectedCount is not -1 and differs from the changed
	 * row count (for example 3 expected and 2 changed), it fails. Any failure is wrapped with the
	 * SQL text and rethrown unchecked through sneakyThrow, so callers need no throws clause.
	 */
	private static int executeUpdate2(Connection connection, String sql, int expectedCount) {
		try {
			Statement statement = null;
			try {
				statement = connection.createStatement();
				int rowCount = statement.executeUpdate(sql);
				connection.commit();
				if (expectedCount != -1 && rowCount != expectedCount) {
					throw new Exception("Количество изменений не соответствует ожиданному");
				}
				return rowCount;
			} catch (Exception exception) {
				throw new Exception((new StringBuilder()).append("Ошибка выполнения запроса: ").append(sql).toString(), exception);
			} finally {
				if (statement != null) {
					statement.close();
				}
			}
		} catch (Throwable throwable) {
			// sneakyThrow returns nothing; this throw only satisfies the compiler.
			throw sneakyThrow(throwable);
		}
	}

	/**
	 * Копирует файл в указанное местоположение
	 * @param source
	 * @param destination
	 */
	private static void copyFile(File source, File destination) {
		// Removes any earlier copy before writing the new one.
		destination.delete();
		// Declare the input and output stream variables
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try {
			// Initialize the streams
		    in = new BufferedInputStream(new FileInputStream(source));
		    out = new BufferedOutputStream(new FileOutputStream(destination.getAbsolutePath()));
			// Set temporaty variable
			  int ch;    
			  // Read a character
			  while( (ch=in.read())!=-1) {
				  out.write(ch);
				}
			  // Close the streams
			  out.close();
			  in.close();
		} catch (Exception x) {
			// Errors are printed and not rethrown, so the caller carries on with a partial or
			// missing copy.
			x.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception x) {
				x.printStackTrace();
			}
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception x) {
				x.printStackTrace();
			}
		}
	}
	
    @Override
    protected final Object doInBackground() throws AppException {
		firePropertyChange(TaskWorker.messageProperty, null, "..идет загрузка..");
		AccessDatabase2 source=null;
		try {
			// Opens the temporary copy, not the chosen file, and any failure stops the task as an
			// AppException.
			source = AccessDatabase2.getInstance(tempFile, subjectName, subjectType);
		} catch (Exception e1) {
			e1.printStackTrace();
			throw new AppException(e1);
		}
		// Importing the current database into itself is refused before anything is written. The
		// source above is opened from the temporary copy, so the chosen file is compared.
		if (((AccessDatabase) target).hasFile(sourceFile)) {
			throw new AppException("Вы указали путь к текущей базе. Укажите путь к базе, которую хотите закачать");		
		}
		// копируем все необходимые данные
		updateFieldValues(source, target, 58);
		updateFieldValues(source, target, 70);
		
		// добавляем
		FormatRegistry formatRegistry = FormatRegistry.getInstance(target);
		// Records are read with the catalog picked by groupIndex and converted into the target's
		// current catalog.
		Catalog sourceFormat = formatRegistry.getFormat(groupIndex);
		Catalog targetFormat = formatRegistry.getCurrentFormat();
		RecordFilter filter = new AdvertisementRepository(source, sourceFormat);
		IssueFinder finder = new IssueFinder(source);
		Collection sourceIds = sourceFormat.getItems();
		// "Products" count section 0 records and "searches" count section 1 records, matching the
		// two halves of the summary text.
		Integer countProductsAdded = 0;
		Integer countProductsUpdated = 0;
		Integer countSearchesAdded = 0;
		Integer countSearchesUpdated = 0;
		// сначала выборка раздела 0
        int sectionId = 0;
        try {
		Iterator records = filter.filter(sectionId, sourceIds, new HashSet());
		while (records.hasNext()) {
			// Cancellation is checked once per record. The section 1 loop still starts after a
			// cancel, but it breaks on its first record.
			if (isCancelled()) {
				break;
			}
			Declaration sourceRecord = (Declaration) records.next();
			// удаляем все совпадения с другими номерами
	        java.util.Collection listeners = finder.findIssues(sourceRecord);
	        for (Iterator i=listeners.iterator(); i.hasNext(); ) {
	        	Pair pair = (Pair)i.next();
	        	repository.addIssue(pair);
	        }
			// преобразует рубрику в подходящую для текущего агенства
			Declaration record = matchRecord(sourceRecord, sourceFormat, targetFormat);
			// matchRecord returns null when rubric conversion throws; the record is then dropped,
			// and only a stack trace shows it.
			if (record==null) {
				continue;	
			}
			try {
				repository.convertSecond(record);
			} catch (FormatException e) {
				e.printStackTrace();
				continue;
			}
			// сохраняем запись
			AddResult addResult = repository.addObjectNoCheck(record, false);
			// A record that failed to save is not counted. Its pairs are attached to it, and it is
			// published through progressProductProperty instead.
			if (addResult.getStatus().equals(AddStatus.FAILED)) {
				record.addListeners(listeners);
				firePropertyChange(TaskWorker.progressProductProperty, null, record);
				continue;
			}
			Declaration added = addResult.getItem();
			
			// Links each pair found for this record to the saved item.
			for (Iterator i = listeners.iterator(); i.hasNext();) {
				Pair pair = (Pair) i.next();
				repository.addPair(added, pair);
			}
			
			// UPDATED and OVERWRITED count as updates and any other non-failed status counts as an
			// addition, in both cases only when the saved item is in section 0.
			if (addResult.getStatus().equals(AddStatus.UPDATED) || addResult.getStatus().equals(AddStatus.OVERWRITED)) {
				if (added.getSectionId().equals(0)) {
					countProductsUpdated ++;
				}
			} else {
				if (added.getSectionId().equals(0)) {
					countProductsAdded ++;
				}
			}
			reportProgress(countProductsAdded, countSearchesAdded, countProductsUpdated, countSearchesUpdated);
		}
        } catch (UnsupportedOperationException e) {
			e.printStackTrace();
        } catch (ValidationException e) {
			e.printStackTrace();
			throw new AppException(e);
        }
        // теперь выборка раздела 1
        sectionId = 1;
        try {
		Iterator records = filter.filter(sectionId, sourceIds, new HashSet());
		while (records.hasNext()) {
			if (isCancelled()) {
				break;
			}
			Declaration sourceRecord = (Declaration) records.next();
			// преобразует рубрику в подходящую для текущего агенства
			Declaration record = matchRecord(sourceRecord, sourceFormat, targetFormat);
			if (record==null) {
				continue;	
			}
			try {
				repository.convertSecond(record);
			} catch (FormatException e) {
				e.printStackTrace();
				continue;
			}
			// сохраняем запись
			AddResult addResult = repository.addObjectNoCheck(record, false);
			System.err.println(addResult.getItem().getField("id"));
			if (addResult.getStatus().equals(AddStatus.FAILED)) {
				firePropertyChange(TaskWorker.progressProductProperty, null, record);
				continue;
			}
			Declaration added = addResult.getItem();
			if (addResult.getStatus().equals(AddStatus.UPDATED) || addResult.getStatus().equals(AddStatus.OVERWRITED)) {
				if (added.getSectionId().equals(1)) {
					countSearchesUpdated ++;
				}
				
			} else {
				if (added.getSectionId().equals(1)) {
					countSearchesAdded ++;
				}
			}
			reportProgress(countProductsAdded, countSearchesAdded, countProductsUpdated, countSearchesUpdated);
		}
        } catch (UnsupportedOperationException e) {
			e.printStackTrace();
        } catch (ValidationException e) {
			e.printStackTrace();
			throw new AppException(e);
        }
        // On cancel the last counts are prefixed with "Процесс прерван."; otherwise the final
        // counts are sent again. The task's result is null, and its output is only these messages.
        if (isCancelled()) {
        	String summary = buildSummary(countProductsAdded, countSearchesAdded, countProductsUpdated, countSearchesUpdated);
        	firePropertyChange(TaskWorker.messageProperty, null, "Процесс прерван. " + summary);		
        } else {
        	reportProgress(countProductsAdded, countSearchesAdded, countProductsUpdated, countSearchesUpdated);		
        }
        return null;
	}
	
	/**
	 * Selects the name, groupID and fieldValue columns of the source rows whose groupID equals
	 * typeId and inserts them all into the target's table of the same name. A WrappedException is
	 * printed and not propagated.
	 */
	private static void updateFieldValues(AccessDatabase2 source, Database target, Integer typeId) {
	    String[] schema = new String[]{"name", "groupID", "fieldValue"};
		HashMap conditions = new HashMap();
		conditions.put("groupID", typeId);
		try {
			target.insertAll("FIELD_VALUES", source.select("FIELD_VALUES", schema, conditions, null));
		} catch (WrappedException e) {
			e.printStackTrace();
		}		
	}
	
	private void reportProgress(Integer countProductsAdded, Integer countSearchesAdded,
			Integer countProductsUpdated, Integer countSearchesUpdated) {
		String summary = buildSummary(countProductsAdded, countSearchesAdded, countProductsUpdated, countSearchesUpdated);
		firePropertyChange(TaskWorker.messageProperty, null, summary);
	}

	/**
	 * For 3 added and 1 updated in section 0 and 2 added and 0 updated in section 1, this gives
	 * "Своя база: добавлено 3, обновлено 1.  База КВ: добавлено 2, обновлено 0".
	 */
	private static String buildSummary(Integer countProductsAdded,
			Integer countSearchesAdded, Integer countProductsUpdated,
			Integer countSearchesUpdated) {
		StringBuilder buffer = new StringBuilder(30);
		buffer.append("Своя база: добавлено ");
		buffer.append(countProductsAdded);
		buffer.append(", обновлено ");
		buffer.append(countProductsUpdated);
		buffer.append(".  База КВ: добавлено ");
		buffer.append(countSearchesAdded);
		buffer.append(", обновлено ");
		buffer.append(countSearchesUpdated);
		String summary = buffer.toString();
		return summary;
	}

	@Override
	public final boolean isReady() {
		return false;
	}

	@Override
	public final boolean isCancellable() {
		// The loops honour this by checking isCancelled before each record.
		return true;
	}

	/**
	 * Any exception from getting or running the converter is printed and turned into null, which
	 * the callers treat as a record to skip.
	 */
	private Declaration matchRecord(Declaration sourceRecord, Catalog sourceFormat, Catalog targetFormat) {
		RubricConverter rubricConverter;
		try {
			rubricConverter = RubricConverter.getInstance(target);
			Declaration record = rubricConverter.convertRubric(sourceRecord, sourceFormat, targetFormat);
			return record;
		} catch (Exception e1) {
			e1.printStackTrace();
			return null;
		}
	}

	// пробрасывает проверяемое исключение без объявления в throws
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as an unchecked type at the call site, and the cast is erased at run time,
		// so the original checked throwable leaves unchanged.
		throw (T) thrown;
	}
}
