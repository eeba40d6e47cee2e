/*
 * Toolbar action tied to the ADVERTISEMENTS category. It calls save() on the selected internal
 * frame.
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

public final class ChangeAction
	extends BaseAction
{
	public ChangeAction(MainFrame mainWindow)
	{
		super(mainWindow);
		putValue(Action.NAME, "Изменить");
		putValue(Action.SHORT_DESCRIPTION, "Изменить объявление");
		Set states = new HashSet();
		states.add(PanelType.ADVERTISEMENTS);
		putValue("States", states);
		File iconFile = new File("data//images//icons//edit.png");
		putValue(Action.SMALL_ICON, new ImageIcon(iconFile.getAbsolutePath()));
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{
		// The selected internal frame edits its selected advert.
		BaseAdvertFrame selectedFrame = (BaseAdvertFrame)getMainWindow().getDesktopPane().getSelectedFrame();
		// The selected frame must be a BaseAdvertFrame, otherwise the cast throws. What happens
		// next depends on that frame's save().
		selectedFrame.save();
	}
}
