/*
 * Completes a text field's content inline. The first item whose text starts with the typed text,
 * ignoring case, replaces the content, and the added suffix is selected so further typing
 * overwrites it.
 */
package ru.bn.announce.field;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

final class CompletionListener implements ActionListener
{
  private JTextField field;
  private Object[] items;

  public CompletionListener(JTextField field, Object[] items)
  {
    this.field = field;
    this.items = items;
  }

  @Override
  public final void actionPerformed(ActionEvent event)
  {
    String inputText;
    // Empty input completes nothing.
    if ((inputText = this.field.getText()).equals(""))
    {
      return;
    }
    else
    {
      int i = 0;

      // The scan stops at the first null item, so items after a null are never offered.
      while (i < this.items.length && this.items[i] != null)
      {
        String itemString;
        if ((itemString = this.items[i].toString()).toLowerCase().startsWith(inputText.toLowerCase()))
        {
          // A match of equal length has nothing to add, and returning keeps the user's own casing.
          // Example: typing ab against item Abcd sets Abcd and selects cd.
          if (itemString.length() == inputText.length())
          {
            return;
          }

          this.field.setText(itemString);
          this.field.setCaretPosition(inputText.length());
          this.field.select(inputText.length(), itemString.length());
          return;
        }

        ++i;
      }

    }
  }
}
