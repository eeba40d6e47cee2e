/*
 * Key listener for the announcement table: Delete asks to delete the selected rows, and Enter
 * edits the selected row.
 */
package ru.bn.announce;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class KeyHandler extends KeyAdapter
{

  private AdvertTable table;

  KeyHandler(AdvertTable t)
  {
    this.table = t;
  }

  @Override
  public final void keyPressed(KeyEvent keyevent) {
    // All other keys are ignored.
    if (keyevent.getKeyCode() == KeyEvent.VK_DELETE)
    {
      this.table.deleteSelected();
    }
    else if (keyevent.getKeyCode() == KeyEvent.VK_ENTER)
    {
      this.table.editSelected();
    }
  }
}
