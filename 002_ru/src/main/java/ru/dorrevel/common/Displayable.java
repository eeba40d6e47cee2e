package ru.dorrevel.common;

import javax.swing.JComponent;

/**
 *     Объект, имеющий графическое представление
 *
 */
public interface Displayable {
	/**
	 * Implementations return the Swing component that shows this object.
	 */
	public JComponent getComponent();
}
