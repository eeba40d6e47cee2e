/*
 * Lets the user pick a periodical and one of its numbers with two combo boxes, then turns the pair
 * into an Issue from the repository. A pick in the issue box makes this panel rebuild the number
 * box's model from the repository table for that name, so the number list follows the current
 * issue. getRequest asks the repository only once both choices are made.
 */
package ru.bn.e.d.view;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import actions.LayoutHelper;
import ru.bn.e.b.index.Issue;
import ru.bn.e.b.index.Periodical;
import ru.bn.e.b.index.Rubric;
import ru.bn.e.d.model.Repository;
import ru.bn.e.d.e.model.NameComboBoxModel;
import ru.bn.phone.Pair;

public final class IssueNumberPanel extends JPanel implements ItemListener
{

    private IssueComboBox issueBox;
    private JComboBox numberBox;
    private Repository catalog;

    public IssueNumberPanel(Repository repository)
    {
        this(repository, new IssueComboBox(repository));
    }

    public IssueNumberPanel(Repository repository, Rubric rubric)
    {
        this(repository, new IssueComboBox(repository, rubric));
    }

    /**
     * Both public constructors land here. It lays out a two-row grid with the labels in column 0
     * and the combo boxes in column 1.
     */
    private IssueNumberPanel(Repository repository, IssueComboBox comboBox)
    {
        this.catalog = repository;
        this.setLayout(new GridBagLayout());
        final JLabel issueLabel = new JLabel("Издание:");
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        // Anchor 21 is GridBagConstraints.LINE_START, which keeps each label at the leading edge.
        constraints.anchor = 21;
        this.add(issueLabel, constraints);
        this.issueBox = comboBox;
        this.issueBox.addItemListener(this);
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.anchor = 21;
        constraints.weightx = 1.0;
        // Fill 2 is HORIZONTAL, and with weightx 1.0 the combo box takes the spare width.
        constraints.fill = 2;
        this.add(this.issueBox, constraints);
        final JLabel numberLabel = new JLabel("Номер:");
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.anchor = 21;
        this.add(numberLabel, constraints);
        // Starts empty and gets items only after the issue box fires its first item event.
        this.numberBox = new JComboBox();
        LayoutHelper.limitComboWidths(new JComboBox[]{this.issueBox, this.numberBox});
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 1;
        constraints.anchor = 21;
        constraints.weightx = 1.0;
        constraints.fill = 2;
        this.add(this.numberBox, constraints);
    }

    // Refills the number list for the newly selected issue
    @Override
    public final void itemStateChanged(final ItemEvent e)
    {
        // JComboBox fires one event for the deselected item and one for the selected item, so this
        // runs twice per change. Both runs read the current selection and build the same model.
        Periodical periodical = this.catalog.getTable(this.issueBox.getSelectedText());
        this.numberBox.setModel(new NameComboBoxModel(periodical));
    }

    public final Pair getSelection()
    {
        // Either half may be null if its box has no selection.
        return new Pair(this.getIssue(), this.getNumber());
    }

    public final String getIssue()
    {
        return (String)this.issueBox.getSelectedItem();
    }

    public final String getNumber()
    {
        return (String)this.numberBox.getSelectedItem();
    }

    public final Issue getRequest()
    {
        final String issue = this.getIssue();
        final String number = this.getNumber();
        // Null until both the periodical and the number are chosen.
        if (issue == null || number == null) return null;
        return this.catalog.getItem(issue, number);
    }
}
