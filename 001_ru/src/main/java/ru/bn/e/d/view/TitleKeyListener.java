/*
 * Sends the title field's full text as a TitleChange on every key release, so the store follows
 * the field as the user types.
 */
package ru.bn.e.d.view;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

import ru.bn.gui.components.sublistselector.SubListSelector;

final class TitleKeyListener extends KeyAdapter {
	private PrintSettingsPanel owner;
	private final SubListSelector selector;
	private final JTextField titleField;

	TitleKeyListener(PrintSettingsPanel _owner, JTextField _titleField,
			SubListSelector _selector) {
		owner = _owner;
		titleField = _titleField;
		selector = _selector;
	}

	public final void keyReleased(KeyEvent event) {
		try {
			// Any key release sends the text, including keys that do not edit it, such as arrows,
			// which re-sends the same title.
			String t = titleField.getText();
			owner.tabController.handleChange(new TitleChange(this, selector, t));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
}
