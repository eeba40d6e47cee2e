/*
 * Menu action, tied to the default panel type through its States value, that opens a report panel
 * as an internal frame of the main window's desktop and tries to maximise it.
 */
package ru.bn.e.d.actions;

import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

import actions.MainFrame;
import actions.PanelType;
import ru.bn.advert.ui.BaseAdvertFrame;
import ru.bn.advert.ui.ReportPanel;

/**
 * Opens the report by number in a new maximized internal frame.
 */
public final class ReportByNumberAction extends BaseAction {
	public ReportByNumberAction(MainFrame mainWindow) {
		super(mainWindow);
		putValue(NAME, "Отчет по номеру");
		String short_path = "data//images//icons//account.png";
		String path = new File(short_path).getAbsolutePath();
		putValue(SMALL_ICON, new ImageIcon(path));
		Set<PanelType> states = new HashSet<PanelType>();
		states.add(PanelType.DEFAULT);
		putValue("States", states);
	}

	public void actionPerformed(ActionEvent e) {
		BaseAdvertFrame frame = new ReportPanel(getMainWindow());
		// Added to the desktop first so the frame has a parent when it is centred.
		getMainWindow().getDesktopPane().add(frame);
		frame.centerOnParent();
		frame.setVisible(true);
		try {
			frame.setMaximum(true);
		} catch (PropertyVetoException ex) {
			Logger.getLogger("").warning("Не возможно увеличить");
		}
	}
}
