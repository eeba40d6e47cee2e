/*
 * Advertisements-panel action that casts the desktop pane's selected internal frame to an
 * advertisement frame and calls its printSelected. The constructor sets the name, short
 * description, panel state and icon. The icon is loaded from a path resolved against the working
 * directory.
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
import ru.bn.advert.ui.BaseAdvertFrame;

public final class EditSelectedAdvertisementAction
	extends BaseAction
{
	public EditSelectedAdvertisementAction(MainFrame mainWindow)
	{
		super(mainWindow);
		putValue(Action.NAME, "Добавить" );
		putValue(Action.SHORT_DESCRIPTION, "Добавить объявление");
		Set states = new HashSet();
		states.add(PanelType.ADVERTISEMENTS);
		putValue("States", states);

		File iconFile = new File("data\\images\\icons\\add.png");

		putValue(Action.SMALL_ICON, new ImageIcon(
			iconFile.getAbsolutePath()
		));
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{
		BaseAdvertFrame selectedFrame = (BaseAdvertFrame)getMainWindow().getDesktopPane().getSelectedFrame();
		selectedFrame.printSelected();
	}
}
