/*
 * Key listener that passes Enter presses from a component up to its parent, so that a handler on
 * the parent can react to Enter pressed inside the child.
 */
package ru.bn.ui.input;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;

public final class EnterKeyForwarder implements KeyListener {

	private JComponent component;

	public EnterKeyForwarder(JComponent component) {
		this.component = component;
	}

	public final void keyTyped(KeyEvent e) {
		// Не используется
	}

	public final void keyPressed(KeyEvent e) {
		// While a combo box's popup is open, Enter stays with the combo box so it can choose the
		// list item.
		if (component instanceof JComboBox && ((JComboBox) component).isPopupVisible()) {
			// Держим ENTER, если открыт выпадающий список.
			return;
		}
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			component.getParent().dispatchEvent(e);
		}
	}

	public final void keyReleased(KeyEvent e) {
		// Не используется
	}

}
