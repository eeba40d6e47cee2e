/*
 * Listens for mouse events on the JTable inside a TablePanel and turns them into MouseTableEvents.
 * For each event it finds the row and column under the pointer and wraps them with the panel.
 * Clicks, presses and releases go to the panel's shared mouseListeners list, which
 * TablePanel.addMouseListener fills. Each listener is called in the order it was added.
 */
package ru.bn.e.d.view;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;

final class MouseDispatcher
    implements MouseListener {

  private TablePanel owner;

  MouseDispatcher(TablePanel panel) {
    this.owner = panel;
  }

  @Override
  public final void mouseClicked(MouseEvent me) {
    // The point is in the table's own coordinates. rowAtPoint and columnAtPoint return view
    // indices, which can differ from model indices because TablePanel enables a row sorter. They
    // return -1 when the point is past the last row or column.
    int column = owner.table.columnAtPoint(me.getPoint());
    int row = owner.table.rowAtPoint(me.getPoint());
    MouseTableEvent event = new MouseTableEvent(owner, owner, me, row,
                                                column);
    // Every listener gets the same event object for one click.
    for (Iterator it = owner.mouseListeners.iterator(); it.hasNext(); ) {
      ( (MouseTableListener) it.next()).onClick(event);
    }
  }

  @Override
  public final void mouseEntered(MouseEvent me) {
    int column = owner.table.columnAtPoint(me.getPoint());
    int row = owner.table.rowAtPoint(me.getPoint());
    MouseTableEvent event = new MouseTableEvent(owner, owner, me, row,
                                                column);
    for (Iterator it = owner.mouseListeners.iterator(); it.hasNext(); ) {
      it.next();
    }
  }

  @Override
  public final void mouseExited(MouseEvent me) {
    int column = owner.table.columnAtPoint(me.getPoint());
    int row = owner.table.rowAtPoint(me.getPoint());
    MouseTableEvent event = new MouseTableEvent(owner, owner, me, row,
                                                column);
    for (Iterator it = owner.mouseListeners.iterator(); it.hasNext(); ) {
      it.next();
    }
  }

  @Override
  public final void mousePressed(MouseEvent me) {
    int column = owner.table.columnAtPoint(me.getPoint());
    int row = owner.table.rowAtPoint(me.getPoint());
    MouseTableEvent event = new MouseTableEvent(owner, owner, me, row,
                                                column);
    // Press and release are forwarded separately, so a listener can tell a press from a completed
    // click.
    for (Iterator it = owner.mouseListeners.iterator(); it.hasNext(); ) {
      ( (MouseTableListener) it.next()).onPress(event);
    }

  }

  @Override
  public final void mouseReleased(MouseEvent me) {
    int column = owner.table.columnAtPoint(me.getPoint());
    int row = owner.table.rowAtPoint(me.getPoint());
    MouseTableEvent event = new MouseTableEvent(owner, owner, me, row,
                                                column);
    for (Iterator it = owner.mouseListeners.iterator(); it.hasNext(); ) {
      ( (MouseTableListener) it.next()).onRelease(event);
    }
  }
}
