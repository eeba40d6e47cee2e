/*
 * Lets the user pick the common font for one column, preselecting the font currently stored for
 * it, and submits the choice to the tab controller as a CommonFontChange.
 */
package ru.bn.e.d.view;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;

import org.jdom.Element;

import ru.bn.e.d.g.announcements.FontChooserDialog;
import actions.LayoutHelper;

public final class CommonFontAction implements ActionListener {
	final String column;
	private JLabel label;
	private PrintSettingsPanel owner;

	public CommonFontAction(PrintSettingsPanel _frame, String _column,
			JLabel _label) {
		owner = _frame;
		column = _column;
		label = _label;
	}

	public final void actionPerformed(ActionEvent event) {
		FontChooserDialog fcd = new FontChooserDialog();
		Element fontElement;
		// If the store has no font element, or parsing returns null or throws, the dialog keeps
		// its default selection.
		if ((fontElement = owner.store.getFont(column)) != null) {
			try {
				Font font;
				if ((font = owner.parseFont(fontElement)) != null)
					fcd.setSelectedFont(font);
			} catch (DataException e) {
				e.printStackTrace();
			}
		}
		LayoutHelper.centerWindow(fcd);
		// The dialog is modal, so the code below runs only after it closes.
		fcd.setModal(true);
		fcd.setTitle("Выберите шрифт, пожалуйста");
		fcd.setVisible(true);
		Font selected;
		if ((selected = fcd.getSelectedFont()) != null) {
			owner.tabController.handleChange(new CommonFontChange(this, selected));
			// Unlike ColumnFontAction, there is no null check here, so this action needs a
			// non-null label.
			label.setText(owner.fontDescription(column));
		}
	}
}
