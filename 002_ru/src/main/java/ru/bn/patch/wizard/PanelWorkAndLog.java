/*
 * The work page fills its single grid cell with the shared static log panel from MyAppender, set
 * to prefer 600 by 400 pixels.
 */
package ru.bn.patch.wizard;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JPanel;

import ru.dorrevel.swinglog.MyAppender;

public class PanelWorkAndLog extends JPanel {

	public PanelWorkAndLog() {
		super();
		setLayout(new GridLayout(1, 1));
		MyAppender.panelLog.setPreferredSize(new Dimension(600, 400));
		add(MyAppender.panelLog);
	}
}
