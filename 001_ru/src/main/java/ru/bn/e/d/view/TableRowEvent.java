/*
 * Carries the panel and the added or removed declaration for a row change. TablePanel.addRow
 * passes only the new row and removeRow passes only the old row.
 */
package ru.bn.e.d.view;

import ru.bn.e.b.index.Declaration;

/**
 * Событие добавления или удаления строки таблицы.
 */
public class TableRowEvent {

  final TablePanel table;

  private Declaration newRow;

  private Declaration oldRow;

  public Declaration getOldRow() {
    return oldRow;
  }

  public Declaration getNewRow() {
    return newRow;
  }

  public TablePanel getTable() {
    return table;
  }

  public TableRowEvent(TablePanel panel, int newDisplayRow,
                       Declaration newRow, int oldDisplayRow, Declaration oldRow, int newColumn,
                       Declaration oldColumn, Declaration source) {

    // Only the panel and the two rows are stored. A listener tells an insertion from a removal by
    // which of the two rows is null.
    this.table = panel;
    this.oldRow = oldRow;
    this.newRow = newRow;
  }

}
