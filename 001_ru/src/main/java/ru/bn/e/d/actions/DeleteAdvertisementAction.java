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
		File localFile = new File("data//images//icons//delete.png");
		putValue(
			Action.SMALL_ICON, new ImageIcon(localFile.getAbsolutePath()));
		// Tagged under "States" with PanelType.ADVERTISEMENTS, like the other advertisement
		// actions.
		Set localSet = new HashSet();
		localSet.add(PanelType.ADVERTISEMENTS);
		putValue("States", localSet);
		putValue(Action.NAME, "Удалить");
	}

	@Override
	public final void actionPerformed(ActionEvent paramActionEvent)
	{
		// Precondition: the selected internal frame is a BaseAdvertFrame; with none selected the
		// call fails.
		BaseAdvertFrame localBaseAdvertFrame = (BaseAdvertFrame)getMainWindow().getDesktopPane().getSelectedFrame();

		localBaseAdvertFrame.refresh();
	}
}
