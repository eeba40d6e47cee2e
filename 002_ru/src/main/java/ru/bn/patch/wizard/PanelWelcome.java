/*
 * The welcome page: a single label showing the HTML text that Settings returns for the "welcome"
 * key.
 */
package ru.bn.patch.wizard;

import javax.swing.JLabel;
import javax.swing.JPanel;

import ru.bn.patch.Settings;

public class PanelWelcome extends JPanel {

	private static final long serialVersionUID = 1L;
	private JLabel textArea = new JLabel(Settings.getHtml("welcome"));

	public PanelWelcome() {
		add(textArea);
	}

}
