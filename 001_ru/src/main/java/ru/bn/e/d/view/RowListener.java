/*
 * Receives TableRowEvents when a TablePanel adds or removes a row.
 */
package ru.bn.e.d.view;

public interface RowListener {

  public void onRowChanged(TableRowEvent rowEvent);

}
