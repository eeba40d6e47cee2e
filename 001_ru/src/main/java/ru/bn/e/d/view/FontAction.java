/*
 * Follows the same chooser flow as CommonFontAction, but reads the current font through
 * owner.findFontElement and sends the result as a FontChange, which the handler stores on the
 * selected rubric.
 */
package ru.bn.e.d.view;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;

import org.jdom.Element;

import ru.bn.e.d.g.announcements.FontChooserDialog;
import actions.LayoutHelper;

final class FontAction implements ActionListener {
	final String column;
	private JLabel label;
	private PrintSettingsPanel owner;

	FontAction(PrintSettingsPanel _frame, String _column, JLabel _label) {
		owner = _frame;
		column = _column;
		label = _label;
	}

	public final void actionPerformed(ActionEvent event) {
		FontChooserDialog fcd = new FontChooserDialog();
		Element fontElement;
		// A missing element, a null parse result or a DataException all leave the dialog at its
		// default font.
		if ((fontElement = owner.findFontElement(column)) != null) {
			try {
				Font font;
				if ((font = owner.parseFont(fontElement)) != null)
					fcd.setSelectedFont(font);
			} catch (DataException e) {
				e.printStackTrace();
			}
		}
		LayoutHelper.centerWindow(fcd);
		fcd.setModal(true);
		fcd.setTitle("Выберите шрифт, пожалуйста");
		fcd.setVisible(true);
		Font selected;
		if ((selected = fcd.getSelectedFont()) != null) {
			owner.tabController.handleChange(new FontChange(this, selected));
			// The label must be non-null. It is refreshed after the change so it describes the
			// stored font.
			label.setText(owner.describeFontFor(column));
		}
	}
}
