package ru.bn.e.d.actions;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.ImageIcon;

import app.gui.Settings;
import actions.MainFrame;
import ru.bn.access.AccessDatabase;
import ru.bn.e.d.advertisements.DatabaseCopyTask;
import ru.bn.e.d.g.a.progress.ProcessProgressDialog;
import ru.bn.e.d.g.a.progress.TaskDialog;

/**
 * Выход из программы: копия базы (если задана при выходе), сохранение настроек.
 */
public final class ExitAction extends BaseAction {
	public ExitAction(MainFrame mainWindow) {
		super(mainWindow);
		putValue(NAME, "Выход");
		File file = new File("data//images//icons//exit.png");
		putValue(SMALL_ICON, new ImageIcon(file.getAbsolutePath()));
	}

	// Also run with a null event: on closing the window, after an update, an old base load or a
	// changed database path.
	public final void actionPerformed(ActionEvent event) {
		Settings settings = getMainWindow().getSettings();
		String saveOnFinish = settings.getFinishSaving();
		// Only the exact value "1" backs the base up, as at start.
		if (saveOnFinish != null && saveOnFinish.equals("1")) {
			TaskDialog dialog = new ProcessProgressDialog(new DatabaseCopyTask((AccessDatabase) getMainWindow().getSession()));
			dialog.setTitle("Резервное копирование базы");
			dialog.centerOn(getMainWindow());
			dialog.enableAutoStart();
			dialog.markCloseOnDone();
			dialog.setModal(true);
			dialog.setVisible(true);
		}
		settings.save();
		System.exit(0);
	}
}
