/*
 * A combo box filled by a FilterComboBoxModel built from the repository and, in the second
 * constructor, from a rubric as well.
 */
package ru.bn.e.d.view;

import javax.swing.JComboBox;

import ru.bn.e.b.index.Rubric;
import ru.bn.e.d.model.Repository;
import ru.bn.e.d.e.model.FilterComboBoxModel;

public final class IssueComboBox extends JComboBox
{

    public IssueComboBox(final Repository repository)
    {
        super(new FilterComboBoxModel(repository));
    }

    public IssueComboBox(final Repository repository, final Rubric rubric)
    {
        super(new FilterComboBoxModel(repository, rubric));
    }

    /**
     * Casts the selected item to String and returns null when nothing is selected.
     */
    public final String getSelectedText()
    {
        return (String)this.getSelectedItem();
    }
}
