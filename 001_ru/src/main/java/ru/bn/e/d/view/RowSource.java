/*
 * Any event that can name the TablePanel it came from.
 */
package ru.bn.e.d.view;

public interface RowSource {

  public TablePanel getTable();
}
