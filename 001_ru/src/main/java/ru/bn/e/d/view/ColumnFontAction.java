/*
 * Opens a font chooser for one column's content font and sends the chosen font to the owner's tab
 * controller as a ColumnFontChange. It first looks up the column element in the owner's store. If
 * that fails, it repairs the part of the store the lookup reports as broken, creates the column if
 * it is still absent, and looks it up again. Until setKey supplies a key, clicks do nothing.
 */
package ru.bn.e.d.view;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;

import org.jdom.Element;

import ru.bn.e.b.exceptions.rubric.ColumnsElementException;
import ru.bn.e.b.exceptions.rubric.FormatElementException;
import ru.bn.e.b.exceptions.rubric.OptionsElementException;
import ru.bn.e.b.exceptions.rubric.RubricElementException;
import ru.bn.e.d.g.announcements.FontChooserDialog;
import actions.LayoutHelper;

final class ColumnFontAction implements ActionListener {
	/**
	 * ColumnFontChange.arguments reads this field when the change is handled, so it must hold the
	 * key for the current click.
	 */
	String key;
	private JLabel label;
	private String column;
	private PrintSettingsPanel owner;

	public ColumnFontAction(PrintSettingsPanel _owner, String _column,
			JLabel _label) {
		owner = _owner;
		column = _column;
		label = _label;
	}

	public final void actionPerformed(ActionEvent event) {
		if (key != null) {
			Element columnElement = null;
			try {
				// Each exception type triggers a different repair of the store. In every failure
				// case columnElement stays null, so the putColumn call below always runs after a
				// repair.
				columnElement = owner.store.getColumn(owner.reportIndex, column, key);
			} catch (RubricElementException re) {
				re.printStackTrace();
				owner.store.putRubric(owner.reportIndex, column);
			} catch (OptionsElementException oe) {
				oe.printStackTrace();
				owner.store.resetRoot();
			} catch (FormatElementException fe) {
				fe.printStackTrace();
				owner.store.replaceFormat(owner.reportIndex);
			} catch (ColumnsElementException ce) {
				ce.printStackTrace();
				owner.store.resetColumns(owner.reportIndex, column);
			}

			if (columnElement == null)
				owner.store.putColumn(owner.reportIndex, column, key);
			try {
				// Second lookup after repair or creation. A failure here is only logged, and the
				// null result ends the action at the check below.
				columnElement = owner.store.getColumn(owner.reportIndex, column, key);
			} catch (RubricElementException re) {
				re.printStackTrace();
			} catch (OptionsElementException oe) {
				oe.printStackTrace();
			} catch (FormatElementException fe) {
				fe.printStackTrace();
			} catch (ColumnsElementException ce) {
				ce.printStackTrace();
			}
			if (columnElement == null)
				return;
			Element fontElement = columnElement.getChild("font");
			Font f = null;
			try {
				f = owner.parseFont(fontElement);
			} catch (DataException ce) {
			}
			FontChooserDialog fcd;
			if (f != null)
				fcd = new FontChooserDialog(f);
			else
				fcd = new FontChooserDialog();
			LayoutHelper.centerWindow(fcd);
			// The dialog is modal, so setVisible blocks until it closes, and getSelectedFont then
			// holds the user's choice. A null selection changes nothing.
			fcd.setModal(true);
			fcd.setTitle("Выберите шрифт для содержимого столбца");
			fcd.setVisible(true);
			Font selected;
			if ((selected = fcd.getSelectedFont()) != null) {
				owner.tabController.handleChange(new ColumnFontChange(this, selected));
				if (label != null) {
					// The label is refreshed after handleChange, so describeContentsFont reads the
					// store with the new font already applied.
					label.setText(owner.describeContentsFont(column, key));
				}
			}
		}
	}

	public void setKey(String _key) {
		key = _key;
	}
}
