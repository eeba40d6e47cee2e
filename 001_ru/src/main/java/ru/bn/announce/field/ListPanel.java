/*
 * Labeled drop-down editor over a list of NamePair items. setValue selects the pair whose second
 * part equals the value, or otherwise puts the raw text in the editor. getValue finds the pair
 * whose first part equals the selected item's text and returns its second part. It falls back to a
 * NamePair built from the typed text when nothing matches or the user has typed over the match.
 * Required fields get a bold label.
 */
package ru.bn.announce.field;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

import ru.bn.e.conversion.NamePair;
import ru.bn.ui.input.EnterKeyForwarder;

public final class ListPanel extends FieldPanel
{
  private JComboBox comboBox;
  private List items;

  public ListPanel(List items, String initialValue, String label, boolean required, Set dependencies)
  {
    // A null list becomes an empty one, so setValue and getValue can iterate without checks.
    this.items = items != null ? items : Collections.emptyList();
    this.setLayout(new BoxLayout(this, 1));
    JLabel lbl = new JLabel();
    String capText = label;
    if (required)
    {
      // The HTML keeps the caption bold and on one line.
      capText = "<html><b><nobr>" + capText + "</nobr></b></html>";
    }

    lbl.setText(capText);
    this.add(lbl);
    if (items != null)
    {
      this.comboBox = new SearchableComboBox(items.toArray());
    }
    else
    {
      this.comboBox = new SearchableComboBox(new NamePair[0]);
    }

    JTextField textField;
    (textField = (JTextField) this.comboBox.getEditor().getEditorComponent()).setText(initialValue);
    // These four captions get a read-only editor, so their text cannot be typed in.
    if (label.equals("статус"))
    {
      textField.setEditable(false);
    }

    if (label.equals("дом"))
    {
      textField.setEditable(false);
    }

    if (label.equals("окончание стр-ва"))
    {
      textField.setEditable(false);
    }

    if (label.equals("тр."))
    {
      textField.setEditable(false);
    }

    this.comboBox.addKeyListener(new EnterKeyForwarder(this.comboBox));
    this.add(this.comboBox);
  }

  @Override
  public final void setValue(Object value)
  {
    JTextField textField = (JTextField) this.comboBox.getEditor().getEditorComponent();
    String strValue = value.toString();
    ListPanel listPanel = this;
    Iterator iterator = this.items.iterator();
    Boolean found;
    // Linear scan; the first pair with a matching second part wins.
    while (true)
    {
      if (iterator.hasNext())
      {
        NamePair checkedPair;
        if ((checkedPair = (NamePair) iterator.next()).getSecond().equals(strValue))
        {
          listPanel.comboBox.setSelectedItem(checkedPair);
          found = Boolean.valueOf(true);
          break;
        }
        continue;
      }

      found = Boolean.valueOf(false);
      break;
    }

    // No pair matched, so the value's text is put into the editor as it is.
    if (!found.booleanValue())
    {
      textField.setText(value.toString());
    }
  }

  @Override
  public final JComponent getComponent()
  {
    // Returns the editor text field rather than the combo itself.
    JTextField textField = (JTextField) this.comboBox.getEditor().getEditorComponent();
    return textField;
  }

  @Override
  public final void setToolTipText(String text)
  {
    this.comboBox.setToolTipText(text);
  }

  @Override
  public final void clear()
  {
    // Disables the combo without resetting its value.
    this.comboBox.setEnabled(false);
  }

  @Override
  public final Object getValue()
  {
    ListPanel listPanel = this;
    JTextField textField = (JTextField) this.comboBox.getEditor().getEditorComponent();
    NamePair foundPair = null;
    Object item = listPanel.comboBox.getSelectedItem();
    String selectedValue;
    // The loop does not stop at a match, so when first parts repeat the last matching pair wins.
    if (item != null && (selectedValue = item.toString()) != null)
    {
      Iterator iterator = this.items.iterator();
      while (true)
      {
        if (iterator.hasNext())
        {
          NamePair pair;
          if ((pair = (NamePair) iterator.next()).getFirst().equals(selectedValue))
          {
            foundPair = pair;
          }
          continue;
        }
        break;
      }
    }

    String enteredText;
    // Editor text that equals neither part of the matched pair means the user typed over it, so
    // the typed text wins. Example: pair (Flat, 3) with text 3 keeps the pair, but the text Room
    // replaces it.
    if ((enteredText = textField.getText()) != null && foundPair != null && !enteredText.equals(foundPair.getFirst()) && !enteredText.equals(foundPair.getSecond()))
    {
      foundPair = new NamePair(textField.getText());
    }

    // Covers both no selection and a selection with no matching pair.
    if (foundPair == null)
    {
      foundPair = new NamePair(textField.getText());
    }

    return foundPair.getSecond();
  }
}
