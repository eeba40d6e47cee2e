/*
 * Table model that mirrors a FormTableSource by keeping its own list of row value lists and taking
 * column names from the source's descriptor labels. Cells are read-only in the grid. Edits arrive
 * as a whole FormData, and deletes and edits reach the local rows only after the source accepts
 * them.
 */
package ru.bn.form.model.swing;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import ru.bn.form.model.FieldDescriptor;
import ru.bn.form.model.FormData;
import ru.bn.form.model.FormTableSource;

public final class FormTableModel extends DefaultTableModel {
	private FormTableSource source;
	private List rows = new ArrayList();
	private List columnNames = new ArrayList();

	public FormTableModel(FormTableSource source) {
		super();
		this.source = source;
		// Each element returned by getColumns is used as one row and must be a List of cell values
		// in column order, since getValueAt casts rows to List.
		this.rows.addAll(source.getColumns());
		loadColumnNames();
	}

	private void loadColumnNames() {
		if (source != null) {
			List descs = source.getFieldDescriptors();
			for (Iterator i = descs.iterator(); i.hasNext();) {
				columnNames.add(((FieldDescriptor) i.next()).getLabel());
			}
		}
	}

	public final int getColumnCount() {
		if (columnNames != null)
			return columnNames.size();
		return 0;
	}

	public final String getColumnName(int index) {
		return (String) columnNames.get(index);
	}

	// one extra empty row at the end
	public final int getRowCount() {
		if (rows != null)
			return rows.size() + 1;
		return 1;
	}

	public final Object getValueAt(int row, int column) {
		try {
			// The trailing empty row and anything past it show blank cells; with 3 stored rows,
			// row 3 returns null.
			if (row >= rows.size())
				return null;
			List rowData = (List) rows.get(row);
			return rowData.get(column);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public final boolean isCellEditable(int row, int column) {
		return false;
	}

	@Override
	public final void removeRow(int row) {
		// The index must be below the source's row count, which excludes the trailing empty row,
		// and the source must agree before the local row goes.
		if (row < source.getRowCount().intValue() && source.removeRow(row)) {
			rows.remove(row);
			fireTableDataChanged();
		}
	}

	public final FormData getFormData(int row) {
		// For the trailing row, a blank FormData built from the source's descriptors is returned
		// so that a new record can be entered.
		if (row < source.getRowCount().intValue()) {
			return source.getRow(row);
		} else {
			return new FormData(source.getFieldDescriptors());
		}
	}

	public final void setValueAt(Object value, int row, int column) {
		
		FormData entered = (FormData)value;
		// No value was stored, so neither the source nor the table changes.
		if(entered.isPristine()){
			return;
		}
		if(source.setRow(entered,row )){
			// An existing row is refilled in place, while the trailing empty row appends a new
			// one; with 3 rows, row 3 becomes a fourth.
			if(row<rows.size()){
				List newRow = (List)rows.get(row);
				newRow.clear();
				copyValues(entered, newRow);
				
			}else{
				List newRow = new ArrayList();
				copyValues(entered, newRow);
				rows.add(newRow);
			}
		}
		fireTableDataChanged(); 
	
	}


	private static void copyValues(FormData entered, List newRow) {
		for (Iterator it = entered.entryIterator();it.hasNext();) 
			newRow.add(entered.getValue((FieldDescriptor)it.next()));
	}

	public final FormTableSource getSource() {
		return source;
	}

}
