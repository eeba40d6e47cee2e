/*
 * JButton with the given text whose font is shrunk to 0.7 times its default size.
 */
package ru.dorrevel.ui;

import java.awt.Font;

import javax.swing.JButton;

public class ButtonSmall extends JButton{
	private static final long serialVersionUID = 3435470814298776144L;
	
	public ButtonSmall(String string){
		super(string);
		Font font = getFont();
		setFont(font.deriveFont((float) (font.getSize() * 0.7)));
	}
}
