/*
 * JLabel created empty with its font reduced to 0.8 of the default size.
 */
package ru.dorrevel.ui;

import java.awt.Font;

import javax.swing.JLabel;

public class Label extends JLabel {
	private static final long serialVersionUID = 8821251974526356374L;


	public Label(){
		super();
		
		Font font = getFont();
		setFont(font.deriveFont((float) (font.getSize() * 0.8)));
	}
	
	
}
