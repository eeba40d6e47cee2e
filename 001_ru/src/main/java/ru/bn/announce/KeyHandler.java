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
    // Key code 127 is VK_DELETE and 10 is VK_ENTER. All other keys are ignored.
    if (keyevent.getKeyCode() == 127)
    {
      this.table.deleteSelected();
    }
    else if (keyevent.getKeyCode() == 10)
    {
      this.table.editSelected();
    }
  }
}
