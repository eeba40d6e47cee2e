/*
 * Common base for menu actions; it keeps the main window passed in at construction and hands it to
 * subclasses through a final getter.
 */
package ru.bn.e.d.actions;

import javax.swing.AbstractAction;

import actions.MainFrame;

public abstract class BaseAction extends AbstractAction {
	private MainFrame mainWindow;

	public BaseAction(MainFrame mainWindow) {
		this.mainWindow = mainWindow;
	}

	public final MainFrame getMainWindow() {
		return mainWindow;
	}
}
