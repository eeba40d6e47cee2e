/*
 * Text field that autocompletes against a fixed item array. CompletionListener fills in matches on
 * action events, and LetterKeyHandler fires those events after letter or space keys.
 */
package ru.bn.announce.field;

import java.util.Arrays;

import javax.swing.JTextField;
import javax.swing.text.Document;

class CompletionTextField extends JTextField
{
  private Object[] items;

  public CompletionTextField(Document document, String s, Integer integer, Object[] items)
  {
    super(document, s, integer);
    this.items = items;
    this.addActionListener(new CompletionListener(this, this.getItems()));
    this.addKeyListener(new LetterKeyHandler(this));
  }

  /**
   * Returns a fresh copy on each call, so changing it does not affect the stored items.
   */
  protected final Object[] getItems()
  {
    return Arrays.copyOf(this.items, this.items.length);
  }
}
