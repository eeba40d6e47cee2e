package ru.bn.advert.ui;

import java.awt.BorderLayout;
import java.io.File;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import app.gui.Settings;
import actions.MainFrame;
import actions.PanelType;
import ru.bn.e.d.model.Repository;
import ru.bn.e.d.view.IssueNumberPanel;
import ru.bn.e.conversion.RubricCollection;
import ru.bn.e.b.index.Issue;
import ru.bn.d.query.Query;

/**
 * Advert report preparing UI based on {@link BaseAdvertFrame} class.
 */
public final class ReportPanel extends BaseAdvertFrame implements Query {
    /**
     * current panel type
     */
    private static PanelType reportType = PanelType.REPORT;
    /**
     * reference to current data source
     */
    Repository dataSource;
    /**
     * selection conditions: the issue to report on
     */
    IssueNumberPanel conditionsPanel;

    /**
     * Placed in the center of the content panel; this class adds nothing to it.
     */
    JPanel resultPanel = new JPanel();
    /**
     * report start button
     */
    private JButton selectButton;

    /**
     * constructor
     *
     * @param mainFrame main window
     */
    public ReportPanel(MainFrame mainFrame) {
        super(mainFrame, "Отчёт", reportType);

        // The controller is the repository read both by the issue panel and by adverts().
        dataSource = mainFrame.getController();

        JPanel buttonPanel;
        JPanel filterPanel;
        JPanel contentPanel;
        contentPanel = new JPanel(new BorderLayout());
        filterPanel = new JPanel(new BorderLayout());

        conditionsPanel = new IssueNumberPanel(dataSource);
        filterPanel.add(conditionsPanel, "Center");
        filterPanel.setBorder(new TitledBorder("Условия отбора"));
        buttonPanel = new JPanel();
        this.selectButton = new JButton("Выбрать");

        selectButton.addActionListener(new ResumeCreateListener(this, (byte) 0));
        buttonPanel.add(selectButton);
        filterPanel.add(buttonPanel, "East");
        contentPanel.add(filterPanel, "North");
        contentPanel.add(resultPanel, "Center");
        add(contentPanel, BorderLayout.CENTER);
        // Enter in this window presses the select button.
        this.getRootPane().setDefaultButton(selectButton);
        // Packed after all components are added, so the size fits them.
        pack();
    }

    /**
     * Builds the absolute export folder path: export path, separator, periodical id, a space,
     * issue name; e.g. "out", 12, "5" gives "out/12 5" resolved against the working directory. The
     * folder is not created here.
     */
    public final String buildFilePath(final Issue issue) {
        Settings settings = getContext().getSettings();
        String outDirName = settings.getExportPath()
                + File.separator
                + issue.getPeriodical().getId() + " " + issue.getName();
        File outDir = new File(outDirName);
        return outDir.getAbsolutePath();
    }

    /**
     * obtain advertisements of the issue selected in the conditions panel
     *
     * @return found advertisements, empty when no issue is selected
     */
    @Override
    public final RubricCollection adverts() {
        // The set keeps each found advertisement once, by equals.
        Collection adverts = new HashSet();
        // A null request means no issue is selected, and the result is empty.
        if (conditionsPanel.getRequest() != null) {
            Issue issue = conditionsPanel.getRequest();
            adverts.addAll(dataSource.findObjects(issue.getPeriodical().getName(), issue.getName()));
        }
        return new RubricCollection(0, adverts);
    }

    /**
     * get currently selected items
     *
     * @return advertisements of the selected issue
     */
    @Override
    public final RubricCollection selection() {
        // Same as adverts(), so every call queries the store again.
        return adverts();
    }

    /**
     * less system-specific method to run query for current selected row and column.
     *
     * @param row    current model row index
     * @param column current model column index
     * @return empty collection
     */
    @Override
    public final Collection itemsAt(final int row, final int column) {
        // Always a new empty set, whatever row and column are given.
        return new HashSet();
    }

    /**
     * this method should clean gui controls having some memory. We are currently not using it here.
     */
    @Override
    public final void installPopupMenu() {
    }

    /**
     * get elements for table
     *
     * @return advertisements of the selected issue
     */
    @Override
    public final Collection getItems() {
        // Queries the store again on each call.
        return adverts();
    }
}
