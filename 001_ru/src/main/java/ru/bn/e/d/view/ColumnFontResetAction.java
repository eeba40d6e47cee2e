/*
 * Asks the tab controller to remove the font settings stored for the current key, then refreshes
 * the optional label from the updated store.
 */
package ru.bn.e.d.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;

public final class ColumnFontResetAction implements ActionListener {
	String key;
	private JLabel label;
	private String column;
	private PrintSettingsPanel owner;

	public ColumnFontResetAction(PrintSettingsPanel _owner, String _column,
			JLabel _label) {
		owner = _owner;
		column = _column;
		label = _label;
	}

	public final void actionPerformed(ActionEvent event) {
		// Does nothing until setKey supplies a key; ColumnFontResetChange reads this same field.
		if (key != null) {
			owner.tabController.handleChange(new ColumnFontResetChange(this));
			if (label != null) {
				label.setText(owner.describeContentsFont(column, key));
			}
		}
	}

	public void setKey(String _key) {
		key = _key;
	}
}
