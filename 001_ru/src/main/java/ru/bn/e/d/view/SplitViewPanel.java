/*
 * Puts a rubric tree on the left and the print settings panel on the right of a horizontal split
 * pane, and keeps the two in step. When the tree reports a new rubric, the settings panel switches
 * to that section. getDocument hands back the settings panel's document.
 */
package ru.bn.e.d.view;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import org.jdom.Document;

import ru.bn.access.Database;
import ru.bn.access.FormatRegistry;
import ru.bn.e.conversion.AdvertisementOptions;
import ru.bn.e.conversion.Catalog;

public final class SplitViewPanel extends JPanel implements RubricChangeListener
{

    private PrintSettingsPanel detailPanel;
    private RubricTreePanel listPanel;
    private JSplitPane splitPane;
    private Integer yearNumber;
    private int mode;
    private FormatRegistry settings;

    public SplitViewPanel(final Document document, final Catalog catalog, final Integer yearNumber, final int mode, final Database database)
    {
        this.settings = FormatRegistry.getInstance(database);
        this.yearNumber = yearNumber;
        this.mode = mode;
        this.listPanel = new RubricTreePanel(database, catalog);
        final JScrollPane leftPane = new JScrollPane();
        leftPane.setViewportView(this.listPanel);
        final JScrollPane rightPane;
        (rightPane = new JScrollPane()).setViewportView(this.detailPanel = new PrintSettingsPanel(this.yearNumber, document, this.mode, this.settings));
        // Registered only after detailPanel is built, so a rubric callback never finds it null.
        this.listPanel.addListener(this);
        this.splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPane, rightPane);
        this.setLayout(new GridBagLayout());
        final GridBagConstraints constraints;
        (constraints = new GridBagConstraints()).gridx = 0;
        constraints.gridy = 0;
        // Fill 1 is BOTH, and with both weights at 1.0 the split pane fills the whole panel.
        constraints.fill = 1;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        this.add(this.splitPane, constraints);
    }

    public final void setDividerPosition(final double position)
    {
        // Takes a proportion from 0.0 to 1.0. JSplitPane throws IllegalArgumentException outside
        // that range and has no effect until the pane is on screen.
        this.splitPane.setDividerLocation(position);
    }

    @Override
    public final void onRubricChanged(final String rubric)
    {
        this.detailPanel.selectSection(rubric);
    }

    public final Document getDocument()
    {
        if (this.detailPanel != null) {
            return this.detailPanel.getDocument();
        }
        return new AdvertisementOptions();
    }
}
