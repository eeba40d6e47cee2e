/*
 * Common base for the field editors here: a Swing panel that also implements FieldEditor and adds
 * no members.
 */
package ru.bn.announce.field;

import javax.swing.JPanel;

import ru.bn.form.model.swing.FieldEditor;

public abstract class FieldPanel extends JPanel implements FieldEditor
{
}
