/*
 * Starts the desktop application: it creates the working directories, opens the database (asking
 * for a database file if the default connection fails), then loads formats, rubrics and field
 * caches while a splash screen is shown. It can back the database up at start or weekly, and on
 * the first launch it imports advertisements and print settings from the previous installation.
 * The static database and formatManager fields are filled in main and read later by loadOldAds and
 * createAndShowFrame, so those must run only after main has set them. Print-option migration
 * copies the old format element, renaming rubric column and sort field names through
 * RubricConverter when the format index changes.
 */
package app.gui;

import actions.LayoutHelper;
import actions.MainFrame;
import bn.ra.report.PathUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.List;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

import ru.bn.access.AccessDatabase;
import ru.bn.access.Database;
import ru.bn.access.FormatRegistry;
import ru.bn.access.RubricRepository;
import ru.bn.crypto.CryptoDescr;
import ru.bn.crypto.stream.CipherKey;
import ru.bn.crypto.stream.DecryptInputStream;
import ru.bn.crypto.stream.OffsetDecryptInputStream;
import ru.bn.dllWrap.hddUid.HDDUid;
import ru.bn.e.conversion.AdvertisementOptions;
import ru.bn.e.conversion.Catalog;
import ru.bn.e.conversion.FieldCache;
import ru.bn.e.conversion.RubricConverter;
import ru.bn.e.b.exceptions.rubric.OptionsElementException;
import ru.bn.e.b.index.Rubric;
import ru.bn.e.d.advertisements.AdvertLoader;
import ru.bn.e.d.model.Repository;
import ru.bn.e.d.g.a.progress.ProcessProgressDialog;
import ru.bn.e.d.g.a.progress.TaskDialog;
import ru.bn.filefilter.BnbBaseFilesFilter;

public class Entrance {
	/**
	 * Set in main, either from the default connection or from a file the user picked;
	 * createAndShowFrame passes it to the main window.
	 */
	static Database database;
	private static SplashThread splashScreen;
	/**
	 * Filled once the connection exists; loadOldAds builds its AdvertLoader from it, so the legacy
	 * import is placed after this is set.
	 */
	static FormatRegistry formatManager;

	public static void main(String [] args) {
		// настраиваем компоненты Swing Чтобы все кнопки и др. были с
		// соответствующими названиями
		try {
			// A failure here is only printed, and the default look and feel stays in use.
			UIManager.setLookAndFeel(UIManager
					.getSystemLookAndFeelClassName());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		Settings settings = Settings.getInstance();
		// Missing directories are created before startup goes on; existing ones are left
		// untouched.
		ensureDirectory(settings.getLogDir());
		ensureDirectory(settings.getBaseCopiesDir());
		ensureDirectory(settings.getExportPath());

		Logger logger = initLogger();
		logger.info("Начали");

		try {
			// If the default connection throws, the user may pick a database file; saying no,
			// cancelling the chooser or picking the stored path ends main without opening any
			// window.
			database = AccessDatabase.getDefault();
		} catch (Exception e) {
			int answer = JOptionPane
					.showConfirmDialog(
							null,
							"Не удалось подключиться к базе данных.\r\n "
									+ "Работа с программой невозможна. \r\n"
									+ "Желаете ли вы вручную указать файл базы данных?",
							"Внимание! Ошибка!", JOptionPane.YES_NO_OPTION);
			if (answer != JOptionPane.YES_OPTION) {
				JOptionPane
						.showMessageDialog(
								null,
								"Программа не подключена к базе данных. \r\n"
										+ "Продолжение работы невозможно. \r\n"
										+ "Для устранения неполадок обратитесь к системному администратору \r\n"
										+ "или в техническую поддержку программы.",
								"Внимание", JOptionPane.INFORMATION_MESSAGE);
				return;
			} else {
				String previousBase = settings.getBasePath();
				String newBase = chooseDatabaseFile(previousBase);
				// A cancelled or failed chooser returns null, and choosing the same path that is
				// already in the settings counts as failure too.
				if (newBase == null || newBase.equals(previousBase)) {
					JOptionPane
							.showMessageDialog(
									null,
									"Программа не подключена к базе данных. \r\n"
											+ "Продолжение работы невозможно. \r\n"
											+ "Для устранения неполадок обратитесь к системному администратору \r\n"
											+ "или в техническую поддержку программы.",
									"Внимание",
									JOptionPane.INFORMATION_MESSAGE);
					return;
				} else {
					try {
						database = AccessDatabase
								.forFile(new File(newBase), null, null);
						int hasToSave = JOptionPane
								.showConfirmDialog(
										null,
										"Оставить путь к этой базе в установках программы? \r\n"
												+ "В противном случае при последующих запусках необходимо \r\n"
												+ "будет, чтобы программа могла подключиться к базе, к которой \r\n"
												+ "пыталась подключиться изначально. Если же ситуация повторится, \r\n"
												+ "вам нужно будет вновь указать путь к работоспособной базе \r\n"
												+ "вручную. (Посоветуйтесь с системным администратором, если \r\n"
												+ "затрудняетесь ответить на этот вопрос самостоятельно)",
										"Внимание", JOptionPane.YES_NO_OPTION,
										JOptionPane.WARNING_MESSAGE);
						// Only a yes stores the new path, so otherwise the next launch tries the
						// stored path again.
						if (hasToSave == JOptionPane.YES_OPTION)
							settings.setBasePath(newBase);
					} catch (Exception x) {
						JOptionPane.showMessageDialog(null,
								"Не удается открыть файл базы",
								"Ошибка соединения", JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
			}
		}
		logger.info("Проверили подключение к базе");
		// Resolved against the working directory, so the splash image must sit in its data folder.
		String picName = new File("data\\splash.png").getAbsolutePath();
		splashScreen = new SplashThread(picName);
		splashScreen.start();
		logger.info("Запустили сплэшСкрин");

		try {
			splashScreen.setStatus("Загрузка менеджера форматов...");
			Integer generalFormatId = settings.getGeneralFormatId();
			formatManager = FormatRegistry.getInstance(database);
			formatManager.getFormat(generalFormatId);
			splashScreen.setStatus("Загрузка рубрик...");
			RubricRepository.initialize(database);
			splashScreen.setStatus("Загрузка форматов...");
			FieldCache cache = FieldCache.getInstance(database);
			cache.load();

			splashScreen.setStatus("Автосохранение базы...");
			// Only the exact value "1" turns the start backup on; null or any other value skips
			// it.
			String saveOnStart = settings.getStartSaving();
			if (saveOnStart != null && saveOnStart.equals("1")) {
				((AccessDatabase) database).backup();
				settings.setLastBaseSaveDate(Calendar.getInstance());
			}

			String saveOnWeek = settings.getWeekSaving();
			if (saveOnWeek != null && saveOnWeek.equals("1")) {
				// Backs up when there is no recorded save or the last save is more than seven days
				// old: with today at day 20, the cut-off is day 13, so a save on day 10 triggers a
				// backup and one on day 15 does not.
				Calendar lastSaveDate = settings.getLastBaseSaveDate();
				Calendar currentDate = Calendar.getInstance();
				currentDate.add(Calendar.DAY_OF_MONTH, -7);
				if (lastSaveDate == null
						|| currentDate.compareTo(lastSaveDate) > 0) {
					((AccessDatabase) database).backup();
					settings.setLastBaseSaveDate(Calendar.getInstance());
				}
			}
			// First launch imports the old advertisements before asking about print settings,
			// because both look for files left by the previous version.
			if (settings.isFirstLaunch()) {
				splashScreen.setStatus("Загрузка старых объявлений...");
				migrateLegacyData((AccessDatabase) database);
				splashScreen.setStatus("Перенос настроек печати...");
				AccessDatabase db = (AccessDatabase) database;
				String encoding = "utf-8";
				int userChoice = JOptionPane	.showConfirmDialog(
						null,
						"<HTML><b>Желаете ли Вы перенести настройки печати "+
						"<br>из старой версии программы в новую? <b><HTML>\n"+
						"Если Вы не согласны с переносом, \n" +
						"или старых настроек не существует, \n" +
						"то программа будет использовать настройки \n" +
						"печати новой версии.",
						"Настройки печати",
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE);
				if(userChoice==JOptionPane.YES_OPTION){
					// Each pair is the previous version's file and the current file, which is
					// rewritten in place when the old one exists.
					File oldOwn = new File("printOptionsOwnOld.xml");
					File own = new File("printOptionsOwn.xml");
					migratePrintOptions(settings, db , oldOwn, own, encoding);
					File oldKv = new File("printOptionsKvOld.xml");
					File kv = new File("printOptionsKv.xml");
					migratePrintOptions(settings, db , oldKv, kv, encoding);
				}
			}
			// signalLoaded lets the splash thread finish, and join makes main wait for it before
			// the settings are saved.
			splashScreen.signalLoaded();
			try {
				splashScreen.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			logger.info("Загрузили необходимые данные");
			// The queued task runs later on the event dispatch thread, while settings.save() runs
			// at once on this thread.
			SwingUtilities.invokeLater(new SettingsSaver(settings));
			settings.save();

		} catch (Exception e) {
			// Any failure while loading formats, rubrics, caches or backups ends startup with a
			// critical error message and no main window.
			e.printStackTrace();
			JOptionPane
					.showMessageDialog(
							null,
							"Произошла критическая ошибка. Программа не может запуститься.\r\n "
									+ "Приносим свои извенения. Обратитесь пожалуйста в отдел \r\n "
									+ "технической поддержки ООО \"Северная Звезда\".",
							"Внимание, ошибка!", JOptionPane.ERROR_MESSAGE);
			return;
		}
	}

	/**
	 * Returns the canonical path of the chosen file, or null when the dialog is cancelled or the
	 * path cannot be resolved; an existing current file is preselected.
	 */
	private static String chooseDatabaseFile(String path) {
		JFileChooser fileChooser = new JFileChooser();
		if (path != null) {
			File currentFile = new File(path);
			if (currentFile.exists())
				fileChooser.setSelectedFile(currentFile);
		}
		fileChooser.setFileFilter(new BnbBaseFilesFilter());
		fileChooser.setDialogTitle("Укажите файл с базой InfoBN");
		int result = fileChooser.showOpenDialog(null);
		if (result == JFileChooser.APPROVE_OPTION) {
			try {
				return fileChooser.getSelectedFile().getCanonicalPath();
			} catch (IOException e) {
				return null;
			}
		} else {
			return null;
		}
	}

	private static void ensureDirectory(String name) {
		File dir = new File(name);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/**
	 * The previous installation is looked for one level above the current directory: with the
	 * program in X/new, dump.xml, infobn.key and kv.kvx are read from X. dump.xml is read as is;
	 * kv.kvx is decrypted with the key and algorithm named in the decrypted infobn.key document.
	 */
	private static void migrateLegacyData(AccessDatabase database) {
		String path;
		Repository advertRepository;
		try {
			File currentDir = new File(PathUtils.currentDir());
			// A current directory without a parent makes this step throw, which the generic catch
			// below turns into a quiet end of migration.
			path = currentDir.getParentFile().getCanonicalPath();
			advertRepository = Repository.getInstance(database);
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Ошибка ввода/вывода.",
					"Внимание!", JOptionPane.ERROR_MESSAGE);
			return;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		try {
			File dump = new File(path, "dump.xml");
			// A missing dump.xml only skips this part; the encrypted kv.kvx is still tried.
			loadOldAds(advertRepository, new FileInputStream(dump), dump,
					"old_dump.xml");
		} catch (FileNotFoundException ignore) {
		}
		try {
			InputStream istream = null;
			Document doc;
			try {
				// This fixed key only opens infobn.key; the key for kv.kvx comes from that file's
				// algorithm element.
				CipherKey BASIC_KEY = new CipherKey("PLACEHOLDER_KEY"
						.toCharArray());
				istream = new DecryptInputStream(path + File.separator + "infobn.key",
						BASIC_KEY);
				SAXBuilder builder = new SAXBuilder();
				doc = builder.build(new InputStreamReader(istream, "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				// If the key file cannot be decoded or parsed, the document from createEmptyDump
				// is used instead, so the algorithm lookup below still has a document to read.
				doc = createEmptyDump();
			} catch (JDOMException e) {
				e.printStackTrace();
				doc = createEmptyDump();
			} catch (IOException e) {
				e.printStackTrace();
				doc = createEmptyDump();
			} finally {
				// The stream is closed on success and on each failure path before the document is
				// used.
				try {
					if (istream != null) {
						istream.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			File campFile = new File(path, "kv.kvx");
			Element algorithmElement = doc.getRootElement().getChild(
					"algorithm");
			String key = algorithmElement.getAttributeValue("key");
			String algorithm = algorithmElement.getAttributeValue("name");
			CipherKey cipherKey = new CipherKey(key.toCharArray());
			InputStream keyInput = null;
			// The algorithm name "idea2" selects the offset-decrypting stream; every other name
			// uses the plain one.
			if (algorithm.equals("idea2")) {
				keyInput = new OffsetDecryptInputStream(campFile.getPath(), cipherKey);
			} else {
				keyInput = new DecryptInputStream(campFile.getPath(), cipherKey);
			}
			loadOldAds(advertRepository, keyInput, campFile, "old_kv.kvx");
		} catch (Throwable e) {
			e.printStackTrace();
			return;
		}
	}

	/**
	 * Builds a stand-alone descriptor using the "idea" algorithm keyed by the disk identifier from
	 * HDDUid and stamped with the current time; since the name is not "idea2", the plain
	 * decrypting stream is later chosen for it.
	 */
	private static Document createEmptyDump() {
		CryptoDescr crypto = new CryptoDescr();
		crypto.setVersion("3.2.8");
		crypto.setAlgorithm("idea", HDDUid.getUid());
		crypto.setCreationDate(Calendar.getInstance());
		return crypto;
	}

	/**
	 * Runs the loader inside a progress dialog, then renames the source file; newName is relative,
	 * so the file moves into the working directory under that name and is not picked up again from
	 * its old place.
	 */
	private static void loadOldAds(Repository repository, InputStream input,
			File backup, String newName) {
		AdvertLoader loader = new AdvertLoader(formatManager, repository,
				"utf-8", input);
		TaskDialog dlg = new ProcessProgressDialog(loader);
		dlg.setTitle("загрузка объявлений предыдущей версии");
		dlg.enableAutoStart();
		dlg.markCloseOnDone();
		dlg.setPauseVisible(false);
		// Being modal, setVisible blocks until the dialog closes after the loader finishes, so the
		// rename below happens only after loading.
		dlg.setModal(true);
		LayoutHelper.centerWindow(dlg);
		dlg.setVisible(true);
		backup.renameTo(new File(newName));
	}

	/**
	 * Sends every log level of the "bn.ra" logger to logs/ra.xml under the working directory; if
	 * that file cannot be opened, logging goes on without the file handler.
	 */
	private static Logger initLogger() {
		Logger logger = Logger.getLogger("bn.ra");
		logger.setLevel(Level.ALL);
		try {
			String logfile = new File("logs//ra.xml").getAbsolutePath();
			logger.addHandler(new FileHandler(logfile));
		} catch (IOException e) {
			e.printStackTrace();
		}
		logger.entering("Launcher", "main");
		return logger;
	}
	
	/**
	 * Does nothing when the old file is absent. Otherwise it reads the old options and the current
	 * ones (empty if missing), takes the old options' highest format index and merges that format
	 * into the current options: copied as is when it equals the general format id, converted by
	 * buildRubricColumns otherwise. The result then overwrites newFile.
	 */
	private static void migratePrintOptions(Settings settings,
			AccessDatabase db, File oldFile, File newFile, String encoding) {
		if (oldFile.exists()) {
			AdvertisementOptions oldOptions;
			try {
				FileInputStream oldStream = new FileInputStream(oldFile);
				Document oldDoc;
				try {
					Reader oldReader = new InputStreamReader(oldStream, encoding);
					SAXBuilder builder = new SAXBuilder();
					oldDoc = builder.build(oldReader);
				} finally {
					oldStream.close();
				}
				oldOptions = new AdvertisementOptions(oldDoc);
				
				AdvertisementOptions newOptions = readPrintOptions(newFile, encoding);
				Integer oldIndex = oldOptions.getMaxFormatIndex();
				Integer generalFormatIndex = settings.getGeneralFormatId();
				// If either index is null, no format is merged and the current options are written
				// back unchanged.
				if(generalFormatIndex!=null && oldIndex!=null){
				if(oldIndex.equals(generalFormatIndex)){
					try {
						Element formatElement = oldOptions.getFormat(oldIndex);
						newOptions.putFormatElement(formatElement);
					} catch (OptionsElementException e2) {
						e2.printStackTrace();
					}
				}else{
					try {
						Element formatElement = oldOptions.getFormat(oldIndex);
						Element columnsOfThisFormat = buildRubricColumns(formatElement, db, settings.getGeneralFormatId());
						newOptions.putFormatElement(columnsOfThisFormat);
					} catch (OptionsElementException e1) {
						e1.printStackTrace();
					}
				}
				}
				// The file is rewritten even when nothing was merged, so a missing current file is
				// created from the empty options.
				FileOutputStream newStream = new FileOutputStream(newFile);
				try {
					OutputStreamWriter newWriter = new OutputStreamWriter(newStream, encoding);
					XMLOutputter out = new XMLOutputter();
					out.output(newOptions,newWriter);
					newWriter.close();
				} finally {
					newStream.close();
				}
			} catch (FileNotFoundException ignore) {
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JDOMException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	
	@SuppressWarnings("unchecked")
	private static Element buildRubricColumns(Element formatElement, Database db, int generalFormatIndex) {
		Element formatElementCopy = (Element) formatElement.clone();
		// The clone takes the general format index; the old index is still read from the original
		// element below.
		formatElementCopy.setAttribute("index",new Integer(generalFormatIndex).toString());
		try {
			List<Element> rubricElements = formatElement.getChildren("rubric");
			RubricConverter rubricConverter = RubricConverter.getInstance(db);
			FormatRegistry registry = FormatRegistry.getInstance(db);
			// A missing or non-numeric index throws, and the copy is returned with only its index
			// changed.
			Integer oldFormatIndex = new Integer(formatElement.getAttributeValue("index"));
			Catalog oldFormat = registry.getFormat(oldFormatIndex);
			Catalog newFormat = registry.getFormat(generalFormatIndex);
			if(oldFormat!=null && newFormat!=null){
				for (Element rubricElement : rubricElements) {
					String rubricName = rubricElement.getAttributeValue("name");
					Element columnsElement = rubricElement.getChild("columns");
					Rubric oldRubric = oldFormat.findItem(rubricName);
					Rubric newRubric = rubricConverter.findRubric(oldRubric,oldFormat,newFormat);
					// Rubrics with no match in either catalog keep their old field names in the
					// copy.
					if(newRubric == null) continue;
					if(oldRubric == null) continue;
					if(columnsElement != null){
						List<Element> columnElements = columnsElement.getChildren("column");
						for (Element columnElement : columnElements) {
							String fieldName = columnElement.getAttributeValue("fieldName");
							String newFieldName = rubricConverter.convertFieldName(fieldName,oldFormat,newFormat,oldRubric,newRubric);
							// The copy is searched by the old field name, since only names that
							// actually change are rewritten there.
							if(!newFieldName.equals(fieldName)){
								Element columnElementCopy = findColumn(formatElementCopy, rubricName, fieldName);
								columnElementCopy.setAttribute("fieldName",newFieldName);
							}
						}
					}
					Element sortElement = rubricElement.getChild("sort");
					if(sortElement!=null){
						List<Element> sortColumnElements = sortElement.getChildren("column");
						for (Element sortColumn : sortColumnElements) {
							String fieldName = sortColumn.getAttributeValue("fieldName");
							String newFieldName = rubricConverter.convertFieldName(fieldName,oldFormat,newFormat,oldRubric,newRubric);
							if(!newFieldName.equals(fieldName)){
							    Element sortElementCopy = findSortColumn(formatElementCopy, rubricName, fieldName) ;
							    sortElementCopy.setAttribute("fieldName", newFieldName);
							}
						}
					}
				}
			}
		}catch(NumberFormatException e) {
			e.printStackTrace();
		}catch(Exception e) {
			e.printStackTrace();
		}
		return formatElementCopy;
	}

	/**
	 * Finds in the copy the last rubric with the given name, then the last sort column with the
	 * given field name; returns null when the rubric, its sort element or the column is missing.
	 */
	@SuppressWarnings("unchecked")
	private static Element findSortColumn(Element formatElementCopy,
			String rubricName, String fieldName) {
		List<Element> rubricElements = formatElementCopy.getChildren("rubric");
		Element currentRubric = null;
		for (Element rubricElement : rubricElements) {
			String nameOfRubric = rubricElement.getAttributeValue("name");
			if(nameOfRubric!=null && nameOfRubric.equals(rubricName)){
				currentRubric = rubricElement;
			}
		}
		if(currentRubric != null){
			Element sortElementCopy = currentRubric.getChild("sort");
			if(sortElementCopy!=null){
				List<Element> sortColumnElements = sortElementCopy.getChildren("column");
				Element fondSortColumnElement = null;
				for (Element sortColumnElement : sortColumnElements) {
					String columnFieldName = sortColumnElement.getAttributeValue("fieldName");
					if(columnFieldName!= null && columnFieldName.equals(fieldName)){
						fondSortColumnElement = sortColumnElement;
					}
				}
				if(fondSortColumnElement != null){
			        return fondSortColumnElement;
				}else{
					return null;
				}
			}else {
			    return null;
			}
		}else{
			return null;
		}
	}

	/**
	 * Same search as findSortColumn, but among the column entries of the rubric's columns element
	 * instead of its sort element.
	 */
	@SuppressWarnings("unchecked")
	private static Element findColumn(Element formatElementCopy,
			String rubricName, String fieldName) {
		List<Element> rubricElements = formatElementCopy.getChildren("rubric");
		Element currentRubric = null;
		for (Element rubricElement : rubricElements) {
			String nameOfRubric = rubricElement.getAttributeValue("name");
			if(nameOfRubric!=null && nameOfRubric.equals(rubricName)){
				currentRubric = rubricElement;
			}
		}
		if(currentRubric != null){
			Element columnsElement = currentRubric.getChild("columns");
			if(columnsElement!=null){
				List<Element> columnElements = columnsElement.getChildren("column");
				Element fondColumnElement = null;
				for (Element columnElement : columnElements) {
					String columnFieldName = columnElement.getAttributeValue("fieldName");
					if(columnFieldName!= null && columnFieldName.equals(fieldName)){
						fondColumnElement = columnElement;
					}
				}
				if(fondColumnElement != null){
			        return fondColumnElement;
				}else{
					return null;
				}
			}else {
			    return null;
			}
		}else{
			return null;
		}
	}
	
	/**
	 * Returns options parsed from the file, or empty options when it is missing, unreadable or not
	 * valid XML.
	 */
	private static AdvertisementOptions readPrintOptions(File file, String encoding) {
		AdvertisementOptions result = new AdvertisementOptions();
		try {
			FileInputStream stream = new FileInputStream(file);
			try {
				Reader reader = new InputStreamReader(stream,encoding);
				SAXBuilder builder = new SAXBuilder();
				Document doc = builder.build(reader);
				result = new AdvertisementOptions(doc);
			} finally {
				stream.close();
			}
		}catch(FileNotFoundException ignor) {
		}catch(UnsupportedEncodingException e) {
			e.printStackTrace();
		}catch (JDOMException e) {
			e.printStackTrace();
		}catch(IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	// Opens the main window; run on the event dispatch thread
	static void createAndShowFrame(Settings settings) {
		try {
			Integer generalFormatId = settings.getGeneralFormatId();
			// Uses the database and format registry that main sets up, so it must run only after
			// loading succeeded; any failure shows an error message and leaves no window open.
			JFrame frame = new MainFrame(database, "3.2.8", "10.01.2013",
					"dump.xml", "kv.kvx", formatManager, generalFormatId,
					"PLACEHOLDER_KEY", "idea2", "infobn.key", "utf-8", settings);
			frame.setTitle("InfoBN 3.2.8");
			frame.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
			System.err.println(e);
			JOptionPane.showMessageDialog(null,
					"Программа не может быть запущена. \n"
							+ "Обратитесь в отдел тех. поддержки",
					"Внимание! Ошибка", JOptionPane.ERROR_MESSAGE);
		}
	}

}
