package ru.bn.e.d.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import actions.MainFrame;
import ru.bn.e.b.index.Rubric;
import ru.bn.advert.ui.BaseAdvertFrame;
import ru.bn.advert.ui.RubricAdvertFrame;

/**
 * Event handler on click to menu item where format to create report provided as
 * the parameter.
 */
public final class ReportFormatAction extends AbstractAction {
	/**
	 * Its title names the menu item, and it is passed to every frame this action opens.
	 */
	private Rubric reportFormat;
	private MainFrame window;

	public ReportFormatAction(MainFrame window, Rubric reportFormat) {
		putValue(NAME, reportFormat.getTitle());
		this.window = window;
		this.reportFormat = reportFormat;
	}

	/**
	 * Each click opens a new frame, and frames opened earlier stay open.
	 */
	public void actionPerformed(ActionEvent event) {
		BaseAdvertFrame frame = new RubricAdvertFrame(window, reportFormat);
		frame.installPopupMenu();
		window.getDesktopPane().add(frame);
		frame.centerOnParent();
		frame.setVisible(true);
	}
}
