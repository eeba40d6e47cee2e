/*
 * Notified whenever the table's selection changes.
 */
package ru.bn.e.d.view;

public interface SelectionListener {

  public void onSelectionChanged();

}
