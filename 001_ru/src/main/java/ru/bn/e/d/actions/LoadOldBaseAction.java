/*
 * Menu action that imports a database from an earlier program version. It offers nine file
 * filters, one per old format. The filter still selected when the user confirms decides the format
 * code and the login passed to AccessImportTask. The import runs in a modal progress dialog. After
 * that, the user is asked whether to exit now so that the imported names and phone numbers take
 * effect.
 */
package ru.bn.e.d.actions;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import app.gui.Settings;
import actions.MainFrame;
import ru.bn.filefilter.BnbInfoBn320And321FileFilter;
import ru.bn.filefilter.BnbInfoBn323FileFilter;
import ru.bn.filefilter.BnbInfoBn324FileFilter;
import ru.bn.filefilter.BnbInfoBn326FileFilter;
import ru.bn.filefilter.BnbInfoBn327FileFilter;
import ru.bn.filefilter.MdbInfoBn316FileFilter;
import ru.bn.filefilter.MdbInfoBn317FileFilter;
import ru.bn.filefilter.MdbInfoBn318And319FileFilter;
import ru.bn.e.d.advertisements.AccessImportTask;
import ru.bn.e.d.g.a.progress.PrintDialog;
import ru.bn.e.d.g.a.progress.TaskDialog;

/*event handler on click to load old base menu item*/
public final class LoadOldBaseAction extends BaseAction {
	/**
	 * Each of these instances is compared with equals after the chooser closes, so they must be
	 * the same objects that were installed in the chooser.
	 */
	private MdbInfoBn316FileFilter 				oldFilter1	=	new MdbInfoBn316FileFilter();
	private MdbInfoBn317FileFilter 				oldFilter2 	= 	new MdbInfoBn317FileFilter();
	private MdbInfoBn318And319FileFilter 		oldFilter3 	= 	new MdbInfoBn318And319FileFilter();
	private BnbInfoBn320And321FileFilter 		oldFilter4 	= 	new BnbInfoBn320And321FileFilter();
	private BnbInfoBn323FileFilter 				oldFilter5 	= 	new BnbInfoBn323FileFilter();
	private BnbInfoBn324FileFilter 				oldFilter6 	= 	new BnbInfoBn324FileFilter();
	private FileSetDescriptor 					oldFilter7 	= 	new FileSetDescriptor();
	private BnbInfoBn326FileFilter	 			oldFilter8 	= 	new BnbInfoBn326FileFilter();
	private BnbInfoBn327FileFilter 				oldFilter9 	= 	new BnbInfoBn327FileFilter();

	public LoadOldBaseAction(MainFrame mainWindow) {
		super(mainWindow);
		putValue(NAME, "Загрузить старую базу...");
		putValue(SHORT_DESCRIPTION, "Закачать базу предыдущей версии программы");
		File file = new File("data//images//icons//upload_oldBase.png");
		String path = file.getAbsolutePath();
		putValue(SMALL_ICON, new ImageIcon(path));
	}

	public void actionPerformed(ActionEvent e) {
		Settings settings = Settings.getInstance();
		
		settings.getBasePath();
		JFileChooser basePathDialog = new JFileChooser();
		basePathDialog.setDialogTitle("Выберите файл базы программы InfoBN");
		basePathDialog.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// Each setFileFilter call also adds the filter to the chooser's list of choices and makes
		// it current, so all nine become choosable and the last one, oldFilter9, is preselected.
		basePathDialog.setFileFilter(oldFilter1);
		basePathDialog.setFileFilter(oldFilter2);
		basePathDialog.setFileFilter(oldFilter3);
		basePathDialog.setFileFilter(oldFilter4);
		basePathDialog.setFileFilter(oldFilter5);
		basePathDialog.setFileFilter(oldFilter6);
		basePathDialog.setFileFilter(oldFilter7);
		basePathDialog.setFileFilter(oldFilter8);
		basePathDialog.setFileFilter(oldFilter9);
		
		int result = basePathDialog.showOpenDialog(Settings.getMainFrame());
		if (result == JFileChooser.APPROVE_OPTION) {
			File selectedFile = basePathDialog.getSelectedFile();
			FileFilter currentFileFilter = basePathDialog.getFileFilter();
			// Defaults used when no listed filter matches, for example if the user switched to the
			// all-files filter: format code 5 with an empty user and password.
			int type = 5;
			String user = "";
			String password = "";
			// Filters 1 to 3 map to codes 1 to 3 with no login. Filters 4 to 6 all use code 5,
			// filters 7 and 8 use code 6, and filter 9 uses code 7, each with a user name and a
			// filter-specific password.
			if (currentFileFilter.equals(oldFilter1)) {
				type = 1;
			} else if (currentFileFilter.equals(oldFilter2)) {
				type = 2;
			} else if (currentFileFilter.equals(oldFilter3)) {
				type = 3;
			} else if (currentFileFilter.equals(oldFilter4)) {
				type = 5;
				user = "admin";
				password = "DB_PASSWORD_1";
			} else if (currentFileFilter.equals(oldFilter5)) {
				type = 5;
				user = "admin";
				password = "DB_PASSWORD_2";
			} else if (currentFileFilter.equals(oldFilter6)) {
				type = 5;
				user = "admin";
				password = "\\p^_l^su";
			} else if (currentFileFilter.equals(oldFilter7)) {
				type = 6;
				user = "admin";
				password = "\\xjow`vp";
			} else if (currentFileFilter.equals(oldFilter8)) {
				type = 6;
				user = "admin";
				password = "\\3rgfo65r";
			} else if (currentFileFilter.equals(oldFilter9)) {
				type = 7;
				user = "admin";
				password = "\\3rgfo65r";
			}
			
			// The import reads the chosen file with the current session; how each format code is
			// handled is left to AccessImportTask.
			AccessImportTask worker = new AccessImportTask(getMainWindow().getSession(), selectedFile, type, user, password);
			TaskDialog dialog = new PrintDialog(getMainWindow(), worker);
			dialog.setTitle("Загрузка базы старой версии InfoBN");
			dialog.centerOn(Settings.getMainFrame());
			dialog.enableAutoStart();
			dialog.setModal(true);
			// Modal, so the question below is asked only after the import dialog is closed.
			dialog.setVisible(true);
			
			int answer = JOptionPane.showConfirmDialog(getMainWindow(), "Для того, чтобы работать с перенесенными из старой базы \r\n" + 
					"названиями субъектов и номерами телефонов необходимо перезапустить \r\n" + 
					"программу (для работы с рассылкой КВ этого делать не обязательно). \r\n" + 
					"Вы хотите выйти из программы сейчас?", "Внимание", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			// Only a Yes answer exits; No, or closing the box, leaves the program running.
			if (answer == JOptionPane.YES_OPTION) {
				(new ExitAction(getMainWindow())).actionPerformed(null);
			}
		}
	}
}
