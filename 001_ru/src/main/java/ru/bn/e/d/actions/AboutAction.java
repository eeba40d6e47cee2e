/*
 * Menu action that, when fired, queues the building and showing of the about dialog on the Swing
 * event thread through AboutDialogTask.
 */
package ru.bn.e.d.actions;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

import actions.MainFrame;

public final class AboutAction extends BaseAction {
	public AboutAction(MainFrame mainWindow) {
		super(mainWindow);
		putValue(NAME, "О программе");
	}

	public void actionPerformed(ActionEvent event) {
		SwingUtilities.invokeLater(new AboutDialogTask(this));
	}
}
