/*
 * Menu action that installs an update. The user picks a version archive, and three steps are
 * queued in order: unpack the archive, dump the advertisement storage to a plain file, then dump
 * it again through a stream encrypted with a key built from the disk identifier. The steps run
 * inside a modal progress dialog. Once that dialog closes, the user is told to restart and the
 * application exits. An exception while preparing the steps or showing the dialog is reported in
 * an error box instead.
 */
package ru.bn.e.d.actions;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import app.gui.Settings;
import actions.MainFrame;
import ru.bn.access.FormatRegistry;
import ru.bn.e.conversion.Catalog;
import ru.bn.filefilter.PatternFileFilter;
import ru.bn.e.d.advertisements.XmlDumpWorker;
import ru.bn.e.d.advertisements.ZipUnpacker;
import ru.bn.e.d.g.a.progress.DualProgressDialog;
import ru.bn.e.d.g.a.progress.TaskDialog;
import ru.bn.crypto.stream.CipherKey;
import ru.bn.crypto.stream.EncryptOutputStream;
import ru.bn.dllWrap.hddUid.HDDUid;
import ru.bn.task.PipelineStep;
import ru.bn.task.PipelineWorker;

/**
 * Событие, вызываемое по нажатию главного меню. Устанавливает обновление.
 * После выбора zip-архива обновления цепочкой задач выполняются его распаковка
 * и экспорт базы объявлений в два файла, второй из которых шифруется.
 */
public final class InstallUpdateAction extends BaseAction {

	public InstallUpdateAction(MainFrame mainWindow) {
		super(mainWindow);
		putValue(NAME, "Установить обновление");
		File file = new File("data//images//icons//update.png");
		String path = file.getAbsolutePath();
		putValue(SMALL_ICON, new ImageIcon(path));
	}

	@Override
	public void actionPerformed(ActionEvent e) {	
		/*Выбор файла*/
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle("Выберите zip-архив ");
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// The pattern asks for exactly three digits after version_, as in version_042.zip.
		PatternFileFilter filter = new PatternFileFilter("version_\\d\\d\\d.zip", "version_XXX.zip файлы");
		chooser.setFileFilter(filter);
		int result = chooser.showOpenDialog(Settings.getMainFrame());
		// Cancelling the chooser ends the action with nothing done.
		if (result == JFileChooser.APPROVE_OPTION) {
			/*Извлечение файлов обновления*/
			List<PipelineStep> workers = new LinkedList<PipelineStep>();
			ZipUnpacker zipUnpacker = new ZipUnpacker();
			// Steps receive their inputs as named values; the unpacker takes the chosen zip under
			// the key file.
			zipUnpacker.applyValue("file", chooser.getSelectedFile());
			workers.add(zipUnpacker);
			/*export base*/
			FormatRegistry registry = FormatRegistry.getInstance(getMainWindow().getSession());
			Catalog rootFormat = getMainWindow().getCurrentIssue();
			// If the current issue's catalog has no id in the registry, the whole update is
			// skipped silently, including the unpacking step already queued.
			Integer formatId = registry.findId(rootFormat);
			if (formatId != null) {
				// Declared outside the try so the catch block can close it if a later step fails.
				FileOutputStream mdbOutputStream = null;
				try {
					String workDir = getMainWindow().getOwnerWorkingDirectory();
					// Applied before the export paths are read from the main window.
					getMainWindow().applyWorkingDirectory(workDir);
					/*экспорт всех объявлений в файл*/
					String jobDirectory = getMainWindow().getOwnDirectory();
					File targetFile = new File(jobDirectory);
					XmlDumpWorker mdbDumpWorker = new XmlDumpWorker();
					// Opens and truncates the target file now, before the pipeline runs; the dump
					// step only writes into the stream it is given.
					mdbOutputStream = new FileOutputStream(targetFile);
					// Base 0 marks the plain dump; the encrypted dump below passes 1 with the same
					// catalog and id.
					putExportParams(mdbDumpWorker, rootFormat, formatId, 0, mdbOutputStream);
					workers.add(mdbDumpWorker);
					/*экспорт всех объявлений в КВ*/
					XmlDumpWorker  kvDumpWorker = new XmlDumpWorker();
					String kvDirectory = getMainWindow().getKvDirectory();
					// The cipher key is built from the characters of the disk identifier string,
					// so the same identifier is needed to build that key again.
					char[] uid_kv = HDDUid.getUid().toCharArray();
					CipherKey key = new CipherKey(uid_kv);				
					EncryptOutputStream kvOutputStream = new EncryptOutputStream(kvDirectory, key);
					putExportParams(kvDumpWorker, rootFormat, formatId, 1, kvOutputStream);
					workers.add(kvDumpWorker);
					// The steps keep their insertion order: unpack, plain dump, encrypted dump.
					PipelineWorker pipelineWorker = new PipelineWorker(workers);
					TaskDialog dialog = new DualProgressDialog(pipelineWorker);
					dialog.setTitle("Обновление программы");
					dialog.centerOn(Settings.getMainFrame());
					dialog.enableAutoStart();
					dialog.setModal(true);
					// Modal, so this call blocks until the progress dialog closes; only then are
					// the restart notice and the exit shown.
					dialog.setVisible(true);
					JOptionPane.showMessageDialog(Settings.getMainFrame(), "Перезапустите программу для того, чтобы обновления вступили в силу ", "Завершение работы", JOptionPane.INFORMATION_MESSAGE);
					// Exits through the regular exit action, which is given a null event.
					new ExitAction(getMainWindow()).actionPerformed(null);
				}  catch (Exception exc) {
					exc.printStackTrace();
					// Null when the failure happened before the file was opened.
					if (mdbOutputStream != null) {
						try {
							mdbOutputStream.close();
						} catch (IOException closeExc) {
							closeExc.printStackTrace();
						}
					}
					JOptionPane.showMessageDialog(Settings.getMainFrame(), "Произошла ошибка. Файл с образом базы объявлений не удалось создать. \nОбратитесь к тех. поддержке программы.", "Внимание!", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}

	/**
	 * Hands a dump step its inputs by name: the output stream, the base flag (0 or 1), the catalog
	 * and its registry id, and the advertisement storage from the main window's controller.
	 */
	private void putExportParams(XmlDumpWorker worker, Catalog format, Integer formatId, Integer base, OutputStream output) {
		worker.applyValue("outputStream", output);
		worker.applyValue("base", base);
		worker.applyValue("formatIndex", formatId);
		worker.applyValue("format", format);
		worker.applyValue("advsStorage", getMainWindow().getController().getStorage());
	}
}
