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
		Set localSet = new HashSet();
		localSet.add(PanelType.ADVERTISEMENTS);
		putValue("States", localSet);

		// This path uses backslashes, which act as separators only on Windows.
		File localFile = new File("data\\images\\icons\\add.png");

		putValue(Action.SMALL_ICON, new ImageIcon(
			localFile.getAbsolutePath()
		));
	}

	@Override
	public final void actionPerformed(ActionEvent paramActionEvent)
	{
		// Precondition: an internal frame is selected and it is a BaseAdvertFrame; otherwise the
		// cast or the call fails.
		BaseAdvertFrame localBaseAdvertFrame = (BaseAdvertFrame)getMainWindow().getDesktopPane().getSelectedFrame();
		localBaseAdvertFrame.printSelected();
	}
}
