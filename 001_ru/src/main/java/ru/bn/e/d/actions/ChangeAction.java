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
		Set localSet = new HashSet();
		localSet.add(PanelType.ADVERTISEMENTS);
		putValue("States", localSet);
		File localFile = new File("data//images//icons//edit.png");
		putValue(Action.SMALL_ICON, new ImageIcon(localFile.getAbsolutePath()));
	}

	@Override
	public final void actionPerformed(ActionEvent paramActionEvent)
	{
		// The selected internal frame edits its selected advert.
		BaseAdvertFrame localBaseAdvertFrame = (BaseAdvertFrame)getMainWindow().getDesktopPane().getSelectedFrame();
		localBaseAdvertFrame.save();
	}
}
