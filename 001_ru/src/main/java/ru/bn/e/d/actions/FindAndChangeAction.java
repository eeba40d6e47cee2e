/*
 * Opens a new "Find and change" search frame each time the action runs; the action is tied to the
 * DEFAULT category.
 */
package ru.bn.e.d.actions;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

import javax.swing.ImageIcon;

import actions.MainFrame;
import actions.PanelType;
import ru.bn.advert.ui.AdvertSearchFrame;
import ru.bn.advert.ui.BaseAdvertFrame;

/**
 * Открывает окно "Найти и изменить".
 */
public final class FindAndChangeAction extends BaseAction {
	public FindAndChangeAction(MainFrame mainWindow) {
		super(mainWindow);
		putValue(NAME, "Найти и изменить");
		File file = new File("data//images//icons//find.png");
		putValue(SMALL_ICON, new ImageIcon(file.getAbsolutePath()));
		Set<PanelType> states = new HashSet<PanelType>();
		states.add(PanelType.DEFAULT);
		putValue("States", states);
	}

	public final void actionPerformed(ActionEvent event) {
		BaseAdvertFrame frame = new AdvertSearchFrame(getMainWindow());
		// The popup menu is installed before the frame is shown.
		frame.installPopupMenu();
		// The frame is added to the desktop pane before centering, so centerOnParent has a parent
		// to center on.
		getMainWindow().getDesktopPane().add(frame);
		frame.centerOnParent();
		frame.setVisible(true);
	}
}
