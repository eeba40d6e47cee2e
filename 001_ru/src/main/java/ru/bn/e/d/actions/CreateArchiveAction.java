/*
 * Makes an archive copy of the database by running a copy task on the current session inside a
 * modal progress dialog. The session must be an AccessDatabase for the cast to succeed. The dialog
 * starts the task itself and closes when the task ends. Because the dialog is modal, setVisible
 * returns only then, and the task's Boolean result picks the success or warning message.
 */
package ru.bn.e.d.actions;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.concurrent.ExecutionException;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import app.gui.Settings;
import actions.MainFrame;
import ru.bn.access.AccessDatabase;
import ru.bn.e.d.advertisements.DatabaseCopyTask;
import ru.bn.e.d.g.a.progress.ProcessProgressDialog;
import ru.bn.e.d.g.a.progress.TaskDialog;

public final class CreateArchiveAction
	extends BaseAction
{
	public CreateArchiveAction(MainFrame mainWindow)
	{
		super(mainWindow);

		putValue(Action.NAME, "Создать архив");
		putValue(Action.SHORT_DESCRIPTION, "Создать архивную копию базы");

		File iconFile = new File("data//images//icons//archive.png");
		putValue(Action.SMALL_ICON, new ImageIcon(iconFile.getAbsolutePath()));
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{
		AccessDatabase database = (AccessDatabase)getMainWindow().getSession();
		DatabaseCopyTask copyTask = new DatabaseCopyTask(database);

		TaskDialog dialog = new ProcessProgressDialog(copyTask);

		dialog.setTitle("Резервное копирование базы");
		dialog.centerOn(Settings.getMainFrame());
		dialog.enableAutoStart();
		dialog.markCloseOnDone();
		dialog.setModal(true);

		dialog.setVisible(true);

		boolean success = false;
		// An interrupted wait or a task that ends with an exception leaves success false, so both
		// cases show the warning.
		try {
			success = ((Boolean)dialog.getResult()).booleanValue();
		} catch (InterruptedException ie) {
		} catch (ExecutionException ee) {
		}

		if ( success ) {
			JOptionPane.showMessageDialog(
				null,
				"Архивация прошла успешно",
				"Результаты архивирования",
				JOptionPane.INFORMATION_MESSAGE);
		} else {
			JOptionPane.showMessageDialog(
				null,
				"Архивация не удалась",
				"Результаты архивирования",
				JOptionPane.WARNING_MESSAGE);
		}
	}
}
