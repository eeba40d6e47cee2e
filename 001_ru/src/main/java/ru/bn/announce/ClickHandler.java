/*
 * Mouse listener that runs the table's edit action on a double click with the left button.
 */
package ru.bn.announce;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

final class ClickHandler extends MouseAdapter
{
  private AdvertTable table;

  private ClickHandler(AdvertTable table)
  {
    this.table = table;
  }

  @Override
  public final void mouseClicked(MouseEvent e)
  {
    if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2)
    {
      this.table.editSelected();
    }

  }

  /**
   * Package constructor used by AdvertTable; the byte argument is ignored and only the table is
   * kept.
   */
  ClickHandler(AdvertTable t, byte b)
  {
    this(t);
  }
}
