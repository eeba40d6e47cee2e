/*
 * Swing table model backed by two lists: declarations as rows and ColumnDefs as columns. Each
 * column's descriptor reads a cell value, and its edit handler applies edits and decides
 * editability. Row and column changes fire the matching AbstractTableModel events, so the JTable
 * and its row sorter stay in step.
 */
package ru.bn.e.d.view;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import ru.bn.e.b.index.Declaration;

final class RowTableModel
    extends AbstractTableModel {

  /**
   * Rows are held in model order; view indices from a sorted table must be converted before they
   * are used here.
   */
  private List rows = new ArrayList();

  private List columns = new ArrayList();

  public final List getRows() {
    // The view is read-only but still live, so it reflects later addRow and removeRow calls.
    return Collections.unmodifiableList(rows);
  }

  public RowTableModel(TablePanel panel) {
  }

  @Override
  public final Class getColumnClass(int columnIndex) {
    if (columns != null) {
      return getColumn(columnIndex).getDescriptor().getColumnClass();
    } else {
      return Object.class;
    }
  }

  @Override
  public final int getColumnCount() {
    if (columns != null) {
      return columns.size();
    } else {
      return 0;
    }
  }

  @Override
  public final String getColumnName(int columnIndex) {
    if (columns != null) {
      return getColumn(columnIndex).getTitle();
    } else {
      return "";
    }
  }

  @Override
  public final int getRowCount() {
    if (rows != null) {
      return rows.size();
    } else {
      return 0;
    }
  }

  @Override
  public final Object getValueAt(int rowIndex, int colIndex) {
    Declaration row = getRow(rowIndex);
    ColumnDef column = getColumn(colIndex);

    ColumnDescriptor d = column.getDescriptor();
    Object value = null;
    // A column with no descriptor shows null in every row.
    if (d != null) {
      value = d.getValue(row);
    }
    return value;
  }

  @Override
  public final boolean isCellEditable(int rowIndex, int colIndex) {
    ColumnDef column = getColumn(colIndex);
    CellEditHandler editor = column.getEditHandler();
    Declaration row = getRow(rowIndex);
    return editor != null && editor.isEditable();
  }

  /**
   * Any index outside the list gives null instead of an exception, so callers and edit handlers
   * must expect a null row.
   */
  final Declaration getRow(int rowIndex) {
    Declaration row;
    try {
      row = (Declaration) rows.get(rowIndex);
    } catch (RuntimeException ex) {
      row = null;
    }
    return row;
  }

  private ColumnDef getColumn(int colIndex) {
    return (ColumnDef) columns.get(colIndex);
  }

  @Override
  public final void setValueAt(Object obj, int rowIndex, int colIndex) {
    ColumnDef column = getColumn(colIndex);
    CellEditHandler editor = column.getEditHandler();
    if (editor != null) {
      Declaration row = getRow(rowIndex);
      editor.applyEdit(obj, row);
      // The cell update is fired only after the handler has applied the edit, so the table
      // repaints with the new value.
      fireTableCellUpdated(rowIndex, colIndex);
    }
  }

  public final void setColumns(List columns) {
    // The given list is copied into the model's own list, so later changes to the caller's list
    // have no effect. A structure change is fired because the column count and classes may change.
    this.columns.clear();
    this.columns.addAll(columns);
    fireTableStructureChanged();
  }

  public final void addRow(Declaration row) {
    // A null row is ignored and fires no event. Otherwise the new last index is reported; for
    // example, the third row added gives index 2.
    if (row != null) {
      rows.add(row);
      int rowIndex = rows.size() - 1;
      fireTableRowsInserted(rowIndex, rowIndex);
    }
  }

  public final Declaration removeRow(int rowIndex) {
    // An index at or past the size returns null and fires nothing.
    if (rowIndex < rows.size()) {
      Declaration record = (Declaration) rows.remove(rowIndex);
      fireTableRowsDeleted(rowIndex, rowIndex);
      return record;
    }
    return null;
  }
}
