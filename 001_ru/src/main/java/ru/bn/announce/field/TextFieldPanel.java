/*
 * Field editor holding one completion text field whose LengthLimitedDocument is sized by the
 * column count, 30 by default. The visible width is capped at 50 columns, and the value is the
 * plain text.
 */
package ru.bn.announce.field;

import java.util.HashSet;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JTextField;

import actions.LayoutHelper;

public class TextFieldPanel extends FieldPanel
{
  private JTextField textField;
  private static boolean assertionsDisabled = !TextFieldPanel.class.desiredAssertionStatus();

  public TextFieldPanel(String value, Integer columns, Object[] dependencies)
  {
    new HashSet();
    this.setLayout(new BoxLayout(this, 1));
    Integer columns2 = columns;

    if (columns == null)
    {
      columns2 = 30;
    }

    // The same count sizes the document and sets the field's columns; the completion items come
    // from dependencies.
    this.textField = new CompletionTextField(new LengthLimitedDocument(columns2), value, columns2, dependencies);
    Integer limitedColumn = columns2;
    // Example: 80 columns keeps an 80-sized document but shows only 50 columns.
    if (columns2 > 50)
    {
      limitedColumn = 50;
    }

    LayoutHelper.limitFieldWidthToColumns(this.textField, limitedColumn);
    this.add(this.textField);
  }

  @Override
  public final Object getValue()
  {
    return this.textField.getText();
  }

  @Override
  public final void setValue(Object value)
  {
    // value must be non-null.
    this.textField.setText(value.toString());
  }

  @Override
  public final JComponent getComponent()
  {
    if (!assertionsDisabled && this.textField == null)
    {
      throw new AssertionError("Активный внутренний компонент не инициализирован.");
    } else
    {
      return this.textField;
    }
  }

  @Override
  public final void clear()
  {
    // Disables the field but keeps its text.
    if (this.textField != null)
    {
      this.textField.setEnabled(false);
    }

  }
}
