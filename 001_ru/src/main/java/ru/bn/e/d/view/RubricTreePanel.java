/*
 * Titled panel that shows a rubric tree built from a catalog and a database-backed rubric
 * repository, with a label below listing the publications for the selected rubric. Tree selection
 * events are turned into rubric names and passed to each registered RubricChangeListener. The
 * panel registers itself as one, so each selection rewrites the label from the periodical
 * registry. Callers can read the single selected rubric or all selected rubrics, and can add more
 * listeners.
 */
package ru.bn.e.d.view;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import ru.bn.access.Database;
import ru.bn.access.RubricRepository;
import ru.bn.e.conversion.Catalog;
import ru.bn.e.b.index.Periodical;
import ru.bn.e.b.index.PeriodicalRegistry;
import ru.bn.e.b.index.Rubric;
import ru.bn.e.d.e.model.CategoryTreeModel;

public final class RubricTreePanel extends JPanel implements
        TreeSelectionListener, RubricChangeListener {
    private JTree rubricTree;
    private JLabel publicationsLabel;
    private Catalog rubricProvider;
    private Database publicationSource;
    private PeriodicalRegistry rubricRegistry;
    /**
     * Holds RubricChangeListener objects, called in the order they were added, with this panel
     * first.
     */
    private Collection listeners;

    public RubricTreePanel(Database newPublicationSource,
                           Catalog newRubricSource) {
        super();
        listeners = new LinkedList();

        publicationSource = newPublicationSource;
        rubricProvider = newRubricSource;

        // The registry comes from the same database as the tree's repository and supplies the
        // publication list shown in the label.
        rubricRegistry = PeriodicalRegistry.getInstance(
                publicationSource);
        setBorder(new TitledBorder("Выберите рубрику"));
        setLayout(new BorderLayout());

        RubricRepository recordSource = RubricRepository.
                                          getInstance(publicationSource);
        CategoryTreeModel selectionModel = new CategoryTreeModel(rubricProvider,
                                                                 recordSource);
        rubricTree = new JTree(selectionModel);
        JScrollPane treeScroll = new JScrollPane(rubricTree);
        add(treeScroll, "Center");

        publicationsLabel = new JLabel(
                "Доступные издания :");
        add(publicationsLabel, "South");

        rubricTree.addTreeSelectionListener(this);
        // Registering the panel itself keeps the publications label in step with the tree
        // selection.
        addListener(this);
    }

    public final Rubric getSelectedRubric() {
        TreePath selection = rubricTree.getSelectionPath();
        TreeModel model = rubricTree.getModel();

        Rubric result = CategoryTreeModel.getSelectedAdvert(selection);

        return result;
    }

    public final Component getTree() {
        Component component = rubricTree;

        return component;
    }

    // TreeSelectionListener interface support

    @Override
    public final void valueChanged(TreeSelectionEvent event) {
        Rubric rubric = getSelectedRubric();

        // When the selection resolves to no rubric, no listener is notified and the label stays as
        // it was.
        if (rubric != null) {
            for (Object listener1 : listeners) {
                RubricChangeListener listener = (RubricChangeListener) listener1;
                listener.onRubricChanged(rubric.getName());
            }
        }
    }

    public final Collection getSelectedRubrics() {
        TreePath[] selections = rubricTree.getSelectionPaths();
        TreeModel model = rubricTree.getModel();

        Collection rubrics = CategoryTreeModel.getSelectedAdverts(
                selections);

        return rubrics;
    }

    public final void addListener(RubricChangeListener newListener) {
        listeners.add(newListener);
    }

    @Override
    public final void onRubricChanged(String rubricName) {
        StringBuilder labelText = new StringBuilder(
                "Доступные издания :");
        Collection publications = rubricRegistry.getPeriodicalsForRubric(
                rubricName);

        if (publications != null) {
            // The publications are copied into a new list before sorting, so the registry's
            // collection is not reordered; sorting uses Periodical's natural ordering.
            List sortedPublications = new LinkedList(publications);
            Collections.sort(sortedPublications);

            // Names are joined with a comma and no space; e.g. two publications named A and B,
            // sorted in that order, give "Доступные издания :A,B.".
            Boolean isFirst = Boolean.valueOf(true);

            for (Object sortedPublication : sortedPublications) {
                Periodical publication = (Periodical) sortedPublication;

                if (!isFirst.booleanValue()) {
                    labelText.append(",");
                } else {
                    isFirst = Boolean.valueOf(false);
                }

                labelText.append(publication.getName());
            }
        }

        // The period is added even when there are no publications, giving "Доступные издания :."
        // for a null or empty result.
        labelText = new StringBuilder(labelText.toString() + ".");
        publicationsLabel.setText(labelText.toString());
    }
}
