package ru.bn.app.gui.table.model;

import java.util.List;

import ru.bn.e.b.index.Declaration;
import ru.bn.e.d.e.model.RequestTableModel2;
import ru.bn.phone.Pair;

/**
 * Объявления, добавленные или скопированные за сеанс, в порядке регистрации.
 */
public final class SequenceTableModel extends RequestTableModel2 {

	public SequenceTableModel(List rows) {
		super(rows);
	}

	public final void register(Object row) {
		addRow((Declaration) row);
	}

	/**
	 * Обновляет строку объявления, а если его ещё нет в таблице, добавляет.
	 */
	public final void notifyChanged(Object row) {
		for (int i = 0; i < getRowCount(); i++) {
			if (getRow(i).equals(row)) {
				replaceRow(new Pair(getRow(i), row));
				return;
			}
		}
		register(row);
	}
}
