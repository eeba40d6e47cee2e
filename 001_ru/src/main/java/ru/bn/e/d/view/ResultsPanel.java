/*
 * Shows a collection of results as a table of edition names and numbers inside a scroll pane, and
 * reports those rows back as pairs. Each call to setResults discards the old table and model and
 * builds new ones. So model always matches the table on screen, and getSelections reads from it.
 */
package ru.bn.e.d.view;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import ru.bn.e.b.index.Rubric;
import ru.bn.e.d.model.Repository;
import ru.bn.e.d.e.model.EditionNumberModel;
import ru.bn.form.model.swing.FormTableModel;
import ru.bn.phone.Pair;

public final class ResultsPanel extends JPanel
{

    private FormTableModel model;
    private Component view;
    private Repository catalog;
    /**
     * Passed as the editable flag to every new table. It is true in the one-argument constructor
     * and takes the editable argument in the other.
     */
    private boolean sortable;

    public ResultsPanel(final Repository repository)
    {
        this.sortable = true;
        this.catalog = repository;
        this.setLayout(new BorderLayout());
        this.view = this.createTable(new HashSet(), null, this.sortable);
        this.add(this.view, "Center");
    }

    public ResultsPanel(final Repository repository, final Rubric rubric, final boolean editable)
    {
        this.sortable = true;
        this.catalog = repository;
        this.sortable = editable;
        this.setLayout(new BorderLayout());
        this.view = this.createTable(new HashSet(), rubric, editable);
        this.add(this.view, "Center");
    }

    public final void setResults(final Collection results, final Rubric rubric)
    {
        // The previous scroll pane is removed first because BorderLayout holds one component per
        // region.
        this.remove(this.view);
        this.view = this.createTable(results, rubric, this.sortable);
        this.add(this.view, "Center");
    }

    private Component createTable(final Collection results, final Rubric rubric, final boolean editable)
    {
        final EditionNumberModel source = new EditionNumberModel(results);
        this.model = new FormTableModel(source);
        final ResultTable table = new ResultTable(this.catalog, this.model, rubric, editable);
        table.setPreferredScrollableViewportSize(new Dimension(150, 100));
        // The model must have at least two columns, or getColumn(1) throws.
        table.getColumnModel().getColumn(1).setMinWidth(100);
        final JScrollPane pane = new JScrollPane(table);
        return pane;
    }

    public final Set getSelections()
    {
        final HashSet selections = new HashSet();
        // Collects one pair for each row listed by the source model's getColumns.
        final List rows = this.model.getSource().getColumns();
        for (final Object row : rows) {

            // each row holds the edition name and the number
            final List entry = (List)row;
            final String edition = (String)entry.get(0);
            final String number = (String)entry.get(1);
            selections.add(new Pair(edition, number));
        }
        return selections;
    }
}
