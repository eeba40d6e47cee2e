/*
 * JButton with the given text whose left and right margins both become half the original right
 * margin.
 */
package ru.dorrevel.ui;

import java.awt.Insets;

import javax.swing.JButton;

public class ButtonSmallInsets extends JButton {

	public ButtonSmallInsets(String text) {
		super(text);

		// рисовать поменьше
		Insets smallButtonInsets = this.getMargin();
		smallButtonInsets.left = smallButtonInsets.right /= 2;
		this.setMargin(smallButtonInsets);
	}
}
