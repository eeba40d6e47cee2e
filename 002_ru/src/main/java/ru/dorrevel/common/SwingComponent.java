/*
 * Implemented by objects that hand out a Swing component to embed elsewhere.
 */
package ru.dorrevel.common;

import javax.swing.JComponent;

public interface SwingComponent {

	public abstract JComponent getComponent();

}
