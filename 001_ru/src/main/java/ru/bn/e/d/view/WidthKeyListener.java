/*
 * Parses the width field on each key release and sends the number as a WidthChange to the owner's
 * tab controller.
 */
package ru.bn.e.d.view;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

import ru.bn.gui.components.sublistselector.SubListSelector;

final class WidthKeyListener extends KeyAdapter {
	private PrintSettingsPanel owner;
	private final SubListSelector selector;
	private final JTextField widthField;

	WidthKeyListener(PrintSettingsPanel _owner, JTextField _widthField,
			SubListSelector _selector) {
		owner = _owner;
		widthField = _widthField;
		selector = _selector;
	}

	public final void keyReleased(KeyEvent event) {
		try {
			// "12.5" sends 12.5, while an empty or partly typed value such as "12," throws
			// NumberFormatException, which is logged, and nothing is sent.
			Double d = Double.parseDouble(widthField.getText());
			owner.tabController.handleChange(new WidthChange(this, selector, d));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
}
