/*
 * Opens JavaHelp for a helpset file given at construction; the menu name is passed in as well.
 */
package ru.bn.e.d.actions;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JOptionPane;

import actions.MainFrame;

/**
 * Открывает справку JavaHelp из указанного файла helpset.
 */
public final class HelpAction extends BaseAction {
	private File helpSet;

	public HelpAction(String name, File helpSet, MainFrame mainWindow) {
		super(mainWindow);
		this.helpSet = helpSet;
		putValue(NAME, name);
	}

	public final void actionPerformed(ActionEvent event) {
		try {
			// A new HelpSet and broker are created on every call. Any exception is printed and
			// shown to the user as a message.
			HelpBroker broker = new HelpSet(null, helpSet.toURI().toURL()).createHelpBroker();
			broker.setDisplayed(true);
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(getMainWindow(), "Не удалось открыть справку " + helpSet, "Ошибка", JOptionPane.ERROR_MESSAGE);
		}
	}
}
