/*
 * Row store behind FormTableModel, where removeRow and setRow report whether the source accepted
 * the change.
 */
package ru.bn.form.model;

import java.util.List;

public abstract class FormTableSource {
	public abstract FormData getRow(Integer index);

	public abstract List getFieldDescriptors();

	public abstract List getColumns();

	public abstract Integer getRowCount();

	public abstract boolean removeRow(int index);

	public abstract Boolean setRow(FormData formData, int modelRowIndex);
}
