/*
 * Forwards table selection changes to each SelectionListener registered on the owning TablePanel,
 * in the order they were added.
 */
package ru.bn.e.d.view;

import java.util.Iterator;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectionDispatcher
    implements ListSelectionListener {
  private TablePanel owner;

  SelectionDispatcher(TablePanel view) {
    this.owner = view;
  }

  @Override
  public final void valueChanged(ListSelectionEvent e) {
    for (Iterator it = owner.selectionListeners.iterator(); it.hasNext(); ) {
      SelectionListener listener = (SelectionListener) it.next();
      e.getValueIsAdjusting();
      // Listeners get no arguments and must query the panel for the new selection.
      listener.onSelectionChanged();
    }
  }

}
