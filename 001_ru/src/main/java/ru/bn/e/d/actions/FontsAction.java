/*
 * Shows a font chooser that starts at the saved font and stores the chosen font in Settings.
 */
package ru.bn.e.d.actions;

import java.awt.Font;
import java.awt.event.ActionEvent;

import actions.LayoutHelper;
import actions.MainFrame;
import app.gui.Settings;
import ru.bn.e.d.g.announcements.FontChooserDialog;

/**
 * Выбор шрифта программы; выбранный шрифт сохраняется в настройках.
 */
public final class FontsAction extends BaseAction {
	public FontsAction(MainFrame mainWindow) {
		super(mainWindow);
		putValue(NAME, "Шрифты");
	}

	public final void actionPerformed(ActionEvent event) {
		Settings settings = getMainWindow().getSettings();
		FontChooserDialog dialog = new FontChooserDialog(settings.getFont());
		LayoutHelper.centerWindow(dialog);
		// Because the dialog is modal, setVisible blocks until it closes. A null font leaves the
		// settings unchanged.
		dialog.setModal(true);
		dialog.setTitle("Выберите шрифт, пожалуйста");
		dialog.setVisible(true);
		Font selected;
		if ((selected = dialog.getSelectedFont()) != null) {
			settings.setFont(selected);
		}
	}
}
