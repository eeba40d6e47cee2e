/*
 * Contract for a field editor that reads, sets and clears a value and exposes its Swing component.
 */
package ru.bn.form.model.swing;

import javax.swing.JComponent;

public interface FieldEditor {
	public Object getValue();
	
	public void setValue(Object data);
	
	public JComponent getComponent();
	
	public void clear();
}
