/*
 * JButton whose font is enlarged to 1.1 times its default size, e.g. 12pt becomes 13.2pt.
 */
package ru.dorrevel.ui;

import java.awt.Font;

import javax.swing.JButton;

/**
 * Кнопка для переключения разворота, большая
 */
public class ButtonCollapse extends JButton {
	private static final long serialVersionUID = -4841383521997451544L;

	public ButtonCollapse(){
		super();
		Font font = getFont();
		setFont(font.deriveFont((float) (font.getSize() * 1.1)));
	}

}
