/*
 * Field descriptor built from a label and size, and optionally a type and option list, that
 * defaults to a 10-wide text field. Equality and hash use only the label, so descriptors with
 * equal labels but different types or sizes act as the same FormData key.
 */
package ru.bn.form.model;

import java.util.LinkedList;
import java.util.List;

public final class SimpleFieldDescriptor implements FieldDescriptor {
	private String label = "";
	private FieldType type = FieldType.TEXTFIELD;
	private Integer size = 10;
	private List options = new LinkedList();

	public SimpleFieldDescriptor(String label, int size) {
		this.label = label;
		this.size = size;
	}

	public SimpleFieldDescriptor(String label, FieldType type, int size, List options) {
		this.label = label;
		this.size = size;
		this.type = type;
		// A null list leaves the options empty; otherwise its elements are copied, so later
		// changes to the caller's list don't show here.
		if (options != null)
			this.options.addAll(options);
	}

	@Override
	public final String getLabel() {
		return label;
	}

	@Override
	public final FieldType getType() {
		return type;
	}

	@Override
	public final Integer getSize() {
		return size;
	}

	@Override
	public final Object[] getOptions() {
		// Builds a new array on each call, so changing the result leaves the options untouched.
		return options.toArray();
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((label == null) ? 0 : label.hashCode());
		return result;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final SimpleFieldDescriptor other = (SimpleFieldDescriptor) obj;
		if (label == null) {
			if (other.label != null)
				return false;
		} else if (!label.equals(other.label))
			return false;
		return true;
	}
}
