/*
 * Menu action that opens the dialog for creating this copy's registration file, centred on the
 * main window and modal.
 */
package ru.bn.e.d.actions;

import java.awt.event.ActionEvent;

import javax.swing.JDialog;

import actions.MainFrame;
import ru.bn.e.d.g.announcements.RegistrationFileDialog;

/**
 * Показ окна создания файла регистрации данной копии
 * программы.
 */
public final class RegistrationFileAction extends BaseAction {

	public RegistrationFileAction(MainFrame mainWindow) {
		super(mainWindow);
		putValue(NAME, "Файл регистрации");
		putValue(SHORT_DESCRIPTION, "Создание файла регистрации данной копии программы");
	}

	public void actionPerformed(ActionEvent event) {
		RegistrationFileDialog dialog = new RegistrationFileDialog(
				getMainWindow());
		dialog.setLocationRelativeTo(getMainWindow());
		dialog.setModal(true);
		// Blocks until the dialog is closed, because it was made modal just before.
		dialog.setVisible(true);
	}
}
