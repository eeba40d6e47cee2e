/*
 * Text field that serves as the editor of a SearchableComboBox and inherits CompletionTextField's
 * completion over the same items. getItem maps the text back to the first item whose toString
 * equals it, and falls back to the raw text.
 */
package ru.bn.announce.field;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxEditor;
import javax.swing.text.PlainDocument;

public final class ComboEditor extends CompletionTextField implements ComboBoxEditor
{
  /**
   * The combo box argument is not kept. The field starts empty with zero columns and no border, so
   * it sits flush inside the combo.
   */
  public ComboEditor(SearchableComboBox bulleteToFilter, Object[] items)
  {
    super(new PlainDocument(), "", 0, items);
    this.setBorder(BorderFactory.createEmptyBorder());
  }

  @Override
  public final Component getEditorComponent()
  {
    return this;
  }

  @Override
  public final Object getItem()
  {
    Object o;
    String text = this.getText();
    if (text == null)
    {
      o = null;
    }
    else
    {
      Object[] items = this.getItems();
      int i = 0;

      do
      {
        if (i >= items.length)
        {
          o = null;
          break;
        }

        if (text.equals(items[i].toString()))
        {
          o = items[i];
          break;
        }

        ++i;
      } while (true);
    }

    // Example: with items A and B, the text B returns item B, while the text C returns the string
    // C.
    return o != null ? o : text;
  }

  @Override
  public final void setItem(Object item)
  {
    if (item != null)
    {
      this.setText(item.toString());
    }
    else
    {
      this.setText("");
    }
  }
}
