/*
 * Read-only Swing table model that shows a list of Declaration rows in six fixed columns: request
 * number, address, phone, rubric title, price and room count. getValueAt maps each column index to
 * one Declaration lookup in getCellValue. The add, remove and replace methods change the row list
 * and then call notifyListeners so views refresh.
 */
package ru.bn.e.d.e.model;

import bn.ra.domain.advs.fields.AbstractField;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;

import ru.bn.phone.Pair;
import ru.bn.e.b.index.Declaration;

public class RequestTableModel2 extends  BaseTableModel {
	private List rows = new ArrayList();
	private String columnNames[] = new String[] { "Номер заявки", "Адрес",
			"Телефон", "Рубрика", "Цена", "Кол-во комнат" };

	/**
	 * Columns 1, 2, 4 and 5 hold field objects from getFieldByName, so their class is
	 * AbstractField; column 3 is the rubric title string.
	 */
	public Class getColumnClass(int columnIndex) {
		switch (columnIndex) {
		case 0:
			return Integer.class;
		case 1:
		case 2:
		case 4:
		case 5:
			return AbstractField.class;
		case 3:
			return String.class;
		}
		return Object.class;
	}

	/**
	 * addAll copies the element references, so later changes to the caller's list do not reach
	 * this model.
	 */
	public RequestTableModel2(List rows) {
		this.rows.addAll(rows);
	}

	private static Object getCellValue(Declaration row, int columnIndex) {
		Object r = null;

		switch (columnIndex) {
		case 0:
			r = row.getParentId();
			break;
		case 1:
			r = row.getFieldByName("address");
			break;
		case 2:
			r = row.getFieldByName("phone");
			break;
		case 3:
			r = row.getRepository().getTitle();
			break;
		case 4:
			r = row.getFieldByName("price");
			break;
		case 5:
			r = row.getFieldByName("roomAmount");
			break;
		}

		return r;
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	public int getColumnCount() {
		return 6;
	}

	public int getRowCount() {
		if (rows != null) {
			return rows.size();
		}
		return 0;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		// getRow goes through List.get, so an index out of range throws instead of reaching the
		// null check, which only catches a stored null row.
		Declaration row = getRow(rowIndex);
		if (row == null)
			return null;

		return getCellValue(row, columnIndex);
	}

	public final Declaration getRow(Integer rowIndex) {
		return (Declaration) rows.get(rowIndex.intValue());
	}

	public void clearRows() {
		// Removes from the end so no remaining element shifts; each removal fires its own change
		// event.
		while (getRowCount() > 0) {
			removeRow(getRowCount() - 1);
		}
	}

	private void removeRow(int rowIndex) {
		List values = new ArrayList();
		Declaration row = getRow(rowIndex);
		for (int i = 0; i < getColumnCount(); i++) {
			values.add(getCellValue(row, i));
		}
		rows.remove(rowIndex);
		notifyListeners(new TableModelEvent(this));
	}

	public void addRow(Declaration declaration) {
		rows.add(declaration);
		notifyListeners(new TableModelEvent(this));
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		throw new UnsupportedOperationException();
	}

	public void removeRow(Declaration rowValue) {
		// The index is taken before removing, since afterwards indexOf no longer finds the row;
		// when the row is absent, nothing is removed and no event fires.
		int index = rows.indexOf(rowValue);
		if (rows.remove(rowValue))
			notifyListeners(new TableModelEvent(this, index, index,
					TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE));
	}

	public void replaceRow(Pair pair) {
		Declaration o1 = (Declaration) pair.getFirst();
		Declaration o2 = (Declaration) pair.getSecond();
		// Only the first row equal to the pair's first element is replaced; if none matches, the
		// call does nothing.
		int idx = rows.indexOf(o1);
		if (idx >= 0) {
			rows.set(idx, o2);
			notifyListeners(new TableModelEvent(this));
		}
	}
}
