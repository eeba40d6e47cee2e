/*
 * Opens a new advertisement-entry internal frame from the main window, bound to the repository
 * taken from the main window's controller when the action is built. The constructor sets the Swing
 * action's name, its icon and a "States" set holding only the default panel type.
 */
package ru.bn.e.d.actions;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

import javax.swing.Action;
import javax.swing.ImageIcon;

import actions.MainFrame;
import actions.PanelType;
import ru.bn.e.d.model.Repository;
import ru.bn.app.desktop.ui.advert.AdvertisementFrame;
import ru.bn.advert.ui.BaseAdvertFrame;

public final class AddAdvertisementAction
	extends BaseAction
{
	private Repository database;

	public AddAdvertisementAction(MainFrame mainWindow)
	{
		super(mainWindow);
		this.database = getMainWindow().getController();
		putValue(Action.NAME, "Добавление объявлений");
		Set states = new HashSet();
		states.add(PanelType.DEFAULT);
		putValue("States", states);
		File iconFile = new File("data//images//icons//add_adv.png");

		putValue(
			Action.SMALL_ICON,
			new ImageIcon(iconFile.getAbsolutePath() ));
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{
		// Each invocation builds a new frame, so repeated use opens several frames side by side,
		// all sharing the same repository.
		BaseAdvertFrame advertFrame = new AdvertisementFrame(getMainWindow(), this.database);

		advertFrame.installPopupMenu();
		getMainWindow().getDesktopPane().add(advertFrame);

		advertFrame.centerOnParent();
		advertFrame.setVisible(true);
	}
}
