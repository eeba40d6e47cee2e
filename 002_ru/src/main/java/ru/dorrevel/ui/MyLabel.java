/*
 * JLabel built from text; its tooltip setter passes straight through to JLabel.
 */
package ru.dorrevel.ui;

import javax.swing.JLabel;

public class MyLabel extends JLabel {
	private static final long serialVersionUID = -2077936088251543847L;

	public MyLabel(String text) {
		super(text);
	}

	@Override
	public void setToolTipText(String text) {
		super.setToolTipText(text);
	}
	
}
