/*
 * Advertisements-panel action that casts the desktop pane's selected internal frame to an
 * advertisement frame and asks it to refresh. The constructor sets the icon, the panel state set
 * and the name.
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

public final class DeleteAdvertisementAction
	extends BaseAction
{
	public DeleteAdvertisementAction(MainFrame mainWindow)
	{
		super(mainWindow);
		File iconFile = new File("data//images//icons//delete.png");
		putValue(
			Action.SMALL_ICON, new ImageIcon(iconFile.getAbsolutePath()));
		Set states = new HashSet();
		states.add(PanelType.ADVERTISEMENTS);
		putValue("States", states);
		putValue(Action.NAME, "Удалить");
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{
		// Expects the selected internal frame to be an advertisement frame; no other frame type is
		// handled here.
		BaseAdvertFrame selectedFrame = (BaseAdvertFrame)getMainWindow().getDesktopPane().getSelectedFrame();

		selectedFrame.refresh();
	}
}
