/*
 * Demo panel placing a full-width main button on row 0 and three centred buttons side by side on
 * row 1 in a GridBagLayout. initialize runs once from the constructor, gets each button through
 * its lazy getter and adds it with one of two constraint objects; main shows the panel in a frame
 * that exits the program on close.
 */
package ru.dorrevel.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class ScreenTest extends JPanel {

	private static final long serialVersionUID = 1L;
	private JButton jButton = null;
	private JButton jButtonLong = null;
	private JButton jButton2 = null;
	private JButton jButtonMain = null;

	/**
	 * This is the default constructor
	 */
	public ScreenTest() {
		super();
		initialize();
	}

	/**
	 * This method initializes jButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButton() {
		// Built on first call and reused afterwards, so the getters can be called in any order.
		if (jButton == null) {
			jButton = new JButton();
			jButton.setText("button 0");
		}
		return jButton;
	}

	/**
	 * This method initializes jButton2
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButton2() {
		if (jButton2 == null) {
			jButton2 = new JButton();
			jButton2.setText("button 2");
		}
		return jButton2;
	}

	/**
	 * This method initializes jButtonLong
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonLong() {
		if (jButtonLong == null) {
			jButtonLong = new JButton();
			jButtonLong.setText("button long text");
		}
		return jButtonLong;
	}

	/**
	 * This method initializes jButtonMain
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonMain() {
		if (jButtonMain == null) {
			jButtonMain = new JButton();
			jButtonMain.setText("main");
		}
		return jButtonMain;
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		GridBagConstraints gridBagConstraintsMain = new GridBagConstraints();
		gridBagConstraintsMain.gridx = 0;
		gridBagConstraintsMain.fill = GridBagConstraints.BOTH;
		// REMAINDER makes the main button span every column, and fill BOTH stretches it across the
		// combined width of the three buttons below.
		gridBagConstraintsMain.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraintsMain.gridy = 0;
		GridBagConstraints gridBagConstraintsGroup = new GridBagConstraints();
		gridBagConstraintsGroup.gridy = 1;
		gridBagConstraintsGroup.insets = new Insets(5, 5, 5, 5);
		gridBagConstraintsGroup.ipadx = 5;
		gridBagConstraintsGroup.ipady = 5;
		// Shared by all three buttons, which works because GridBagLayout stores a copy; the
		// default RELATIVE gridx puts each to the right of the previous one.
		gridBagConstraintsGroup.gridwidth = 1;
		gridBagConstraintsGroup.gridheight = 1;
		gridBagConstraintsGroup.anchor = GridBagConstraints.CENTER;
		gridBagConstraintsGroup.fill = GridBagConstraints.NONE;
		this.setSize(410, 237);
		this.setLayout(new GridBagLayout());
		this.add(getJButtonMain(), gridBagConstraintsMain);
		this.add(getJButton(), gridBagConstraintsGroup);
		this.add(getJButtonLong(), gridBagConstraintsGroup);
		this.add(getJButton2(), gridBagConstraintsGroup);
	}

	public static void main(String[] args) {
		JFrame frame = new JFrame(ScreenTest.class.getCanonicalName());
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// pack runs while the content pane is still empty and setSize fixes the frame at 800x600;
		// the panel is installed afterwards, so validate and repaint lay it out and show it.
		frame.pack();
		frame.setVisible(true);
		frame.setSize(800, 600);
		frame.setContentPane(new ScreenTest());
		frame.validate();
		frame.repaint();
	}

}
