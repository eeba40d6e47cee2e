/*
 * Wraps a key event with the TablePanel it came from, and exposes the key code.
 */
package ru.bn.e.d.view;

import java.awt.event.KeyEvent;

public class KeyTableEvent implements RowSource {

  private TablePanel table;

  private KeyEvent event;

  public int getKeyCode() {
    return event.getKeyCode();
  }

  public KeyTableEvent(TablePanel table, KeyEvent keyEvent) {
    this.table = table;
    event = keyEvent;
  }

  @Override
  public TablePanel getTable() {
    return table;
  }
}
