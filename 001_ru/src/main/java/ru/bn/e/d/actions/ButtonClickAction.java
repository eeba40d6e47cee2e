package ru.bn.e.d.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;

/**
 * Event handler on click to button that transfer click to attached button.
 */
public final class ButtonClickAction extends AbstractAction {
	/**
	 * Each action event on this action fires a full programmatic click on this button, including
	 * its listeners.
	 */
	private JButton button;

	public ButtonClickAction(JButton button) {
		this.button = button;
	}

	public void actionPerformed(ActionEvent event) {
		this.button.doClick();
	}
}
