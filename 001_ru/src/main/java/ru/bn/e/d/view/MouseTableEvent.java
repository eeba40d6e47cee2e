/*
 * Wraps a mouse event from a TablePanel's table, and exposes the click count, the popup trigger,
 * the left button and pointer coordinates.
 */
package ru.bn.e.d.view;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

public class MouseTableEvent implements RowSource {

  final TablePanel table;

  private TablePanel source;

  private MouseEvent event;

  public int getClickCount() {
    return event.getClickCount();
  }

  public boolean isPopupTrigger() {
    return event.isPopupTrigger();
  }

  public boolean isLeftButton() {
    return SwingUtilities.isLeftMouseButton(event);
  }

  public int getScreenX() {
    // The table-relative x is shifted by the offsets of the scroll pane, viewport and table. For
    // example, 10 + 5 + 1 + 0 gives 16. When the table is scrolled right its x is negative, so the
    // result follows the visible position.
    return event.getX() + table.scrollPane.getX() + table.scrollPane.getViewport().getX() + table.table.getX();
  }

  public int getScreenY() {
    return event.getY() + table.scrollPane.getY() + table.scrollPane.getViewport().getY() + table.table.getY();
  }

  @Override
  public TablePanel getTable() {
    return source;
  }

  public MouseTableEvent(TablePanel panel,
                         TablePanel source, MouseEvent event, int row, int column) {
    this.table = panel;
    this.source = source;
    this.event = event;
  }

}
