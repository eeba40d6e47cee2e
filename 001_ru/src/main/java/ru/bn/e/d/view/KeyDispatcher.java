/*
 * Listens for keys on the table and passes each key press, wrapped with its TablePanel, to every
 * registered KeyHandler in the order they were added.
 */
package ru.bn.e.d.view;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Iterator;

/**
 * Диспетчер событий клавиатуры.
 */
public final class KeyDispatcher
    implements KeyListener {

  private TablePanel owner;

  /**
   * Конструирует диспетчер событий клавиатуры.
   *
   * @param owner владелец диспетчера.
   */
  public KeyDispatcher(TablePanel owner) {
    this.owner = owner;
  }

  @Override
  public final void keyPressed(KeyEvent ke) {
    // One event object is shared by all handlers for this press.
    KeyTableEvent event = new KeyTableEvent(owner, ke);
    for (Iterator it = owner.keyListeners.iterator(); it.hasNext(); ) {
      ( (KeyHandler) it.next()).handleKey(event);
    }
  }

  @Override
  public final void keyReleased(KeyEvent ke) {
    KeyTableEvent event = new KeyTableEvent(owner, ke);
    for (Iterator it = owner.keyListeners.iterator(); it.hasNext(); ) {
      it.next();
    }
  }

  @Override
  public final void keyTyped(KeyEvent ke) {
    KeyTableEvent event = new KeyTableEvent(owner, ke);
    for (Iterator it = owner.keyListeners.iterator(); it.hasNext(); ) {
      it.next();
    }
  }
}
