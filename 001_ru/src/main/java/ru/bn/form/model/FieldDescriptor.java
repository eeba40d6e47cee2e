/*
 * Describes one form field by its label, type, size and selectable options.
 */
package ru.bn.form.model;

public interface FieldDescriptor {
	public String getLabel();
	
	public FieldType getType();
	
	public Integer getSize();
	
	public Object[] getOptions();
}
