/*
 * Table column descriptor that, for each Declaration row, yields the field with the stored name,
 * typed as AbstractField.
 */
package ru.bn.e.b.index;

import bn.ra.domain.advs.fields.AbstractField;
import ru.bn.e.d.view.ColumnDescriptor;

public final class FieldReference implements ColumnDescriptor {
	private String name;

	public FieldReference(String name) {
		this.name = name;
	}
	
	@Override
	public final Class getColumnClass() {
		return AbstractField.class;
	}

	@Override
	public final Object getValue(Declaration object) {
		return object.getFieldByName(name);
	}
}
