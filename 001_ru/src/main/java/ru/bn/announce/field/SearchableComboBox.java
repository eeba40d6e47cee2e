/*
 * Editable combo box with a type-ahead key selection method. A key typed within one second of the
 * previous one extends a search prefix, a longer pause starts a new prefix, and backspace trims
 * it. The first model item whose text starts with the prefix, ignoring case, is chosen.
 */
package ru.bn.announce.field;

import java.util.Date;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

public final class SearchableComboBox extends JComboBox implements JComboBox.KeySelectionManager
{
  private String typed;
  private long lastKeyTime;

  public SearchableComboBox(Object[] items)
  {
    super(items);
    this.setEditable(true);
    // Initialised at construction, so the first key is timed against creation.
    this.lastKeyTime = (new Date()).getTime();
    this.setEditor(new ComboEditor(this, items));
    // Starts with no selected item.
    this.setSelectedItem(null);
  }

  @Override
  public final int selectionForKey(char keyChar, ComboBoxModel model)
  {
    long currentKeyTime = (new Date()).getTime();
    // 8 is backspace; it removes the last typed character whatever the timing.
    if (this.typed != null && keyChar == 8 && this.typed.length() > 0)
    {
      this.typed = this.typed.substring(0, this.typed.length() - 1);
    }
    else if (this.lastKeyTime + 1000L < currentKeyTime)
    {
      this.typed = "" + keyChar;
    }
    else
    {
      String prevVal = this.typed == null ? "" : this.typed;
      this.typed = prevVal + keyChar;
    }

    this.lastKeyTime = currentKeyTime;

    for (int i = 0; i < model.getSize(); ++i)
    {
      if (model.getElementAt(i).toString().toLowerCase().startsWith(this.typed.toLowerCase()))
      {
        return i;
      }
    }

    // -1 means no item starts with the prefix.
    return -1;

  }
}
