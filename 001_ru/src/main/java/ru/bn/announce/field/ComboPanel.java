/*
 * Field editor that wraps a SearchableComboBox. The value it reads and writes is the editor's text
 * rather than the selected item, so any typed text is accepted.
 */
package ru.bn.announce.field;

import java.util.HashSet;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

import actions.LayoutHelper;

public class ComboPanel extends FieldPanel
{
  private JComboBox comboBox;
  /**
   * True when assertions are off for this class; the null check in getComponent runs only when
   * they are on.
   */
  private static boolean assertionsDisabled = !ComboPanel.class.desiredAssertionStatus();

  public ComboPanel(Object[] items, String initialValue)
  {
    new HashSet();
    this.setLayout(new BoxLayout(this, 1));
    this.comboBox = new SearchableComboBox(items);
    LayoutHelper.limitComboWidth(this.comboBox);
    ((JTextField) this.comboBox.getEditor().getEditorComponent()).setText(initialValue);
    this.add(this.comboBox);
  }

  @Override
  public final Object getValue()
  {
    return ((JTextField) this.comboBox.getEditor().getEditorComponent()).getText();
  }

  @Override
  public final void setValue(Object value)
  {
    ((JTextField) this.comboBox.getEditor().getEditorComponent()).setText(value.toString());
  }

  @Override
  public final JComponent getComponent()
  {
    if (!assertionsDisabled && this.comboBox == null)
    {
      throw new AssertionError("Активный внутренний компонент не инициализирован.");
    }
    else
    {
      return this.comboBox;
    }
  }

  @Override
  public final void clear()
  {
    // Disables the combo but keeps its text.
    this.comboBox.setEnabled(false);
  }
}
