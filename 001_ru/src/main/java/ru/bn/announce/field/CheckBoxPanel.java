/*
 * Field editor backed by one check box whose state maps to two strings: selectedValue when checked
 * and unselectedValue otherwise.
 */
package ru.bn.announce.field;

import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

public final class CheckBoxPanel extends FieldPanel
{
  private JCheckBox checkBox;
  private String selectedValue;
  private String unselectedValue;

  /**
   * dependencies is accepted but not kept; initiallySelected must be non-null because it is
   * unboxed.
   */
  public CheckBoxPanel(String label, Boolean initiallySelected, String selectedValue, String unselectedValue, Set dependencies)
  {
    this.selectedValue = selectedValue;
    this.unselectedValue = unselectedValue;
    this.checkBox = new JCheckBox(label, initiallySelected.booleanValue());
    this.add(this.checkBox);
  }

  @Override
  public final void setValue(Object value)
  {
    // value must be non-null. Any value not equal to selectedValue, including unselectedValue,
    // unchecks the box.
    if (value.equals(this.selectedValue))
    {
      this.checkBox.setSelected(true);
    }
    else
    {
      this.checkBox.setSelected(false);
    }

  }

  @Override
  public final JComponent getComponent()
  {
    return this.checkBox;
  }

  @Override
  public final void setToolTipText(String text)
  {
    this.checkBox.setToolTipText(text);
  }

  /**
   * Disables the box rather than unchecking it, so getValue still reports the current state.
   */
  @Override
  public final void clear()
  {
    this.checkBox.setEnabled(false);
  }

  @Override
  public final Object getValue()
  {
    if (this.checkBox.isSelected())
    {
      return this.selectedValue;
    }
    else
    {
      return this.unselectedValue;
    }
  }
}
