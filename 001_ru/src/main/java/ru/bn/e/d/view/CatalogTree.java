/*
 * Shows the catalog as a Swing tree backed by a CatalogTreeModel built from the main frame's
 * controller, and attaches key and mouse handlers that receive this tree. The static lookups pull
 * the journal, issue or item node out of a path by its fixed depth, and the getters turn the
 * current selection into names through them.
 */
package ru.bn.e.d.view;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

import actions.MainFrame;
import ru.bn.e.d.e.model.CatalogTreeModel;
import ru.bn.e.d.e.model.CountNode;
import ru.bn.e.d.e.model.GroupNode;
import ru.bn.e.d.e.model.ItemNode;
import ru.bn.d.query.Query;

public final class CatalogTree extends JTree implements Query
{

    /**
     * Package-visible so the key and mouse handlers can reach the main frame for its desktop pane
     * and its actions.
     */
    MainFrame context;

    public CatalogTree(final MainFrame context)
    {
        this.context = context;
        this.setModel(new CatalogTreeModel(context.getController()));
        this.addMouseListener(new TreeMouseHandler(this));
        this.addKeyListener(new TreeKeyHandler(this));
    }

    public final String getSelectedIssue()
    {
        final CountNode issueNode = issueAt(this.getSelectionPath());
        return (issueNode != null) ? issueNode.getName() : null;
    }

    public final String getSelectedJournal()
    {
        final GroupNode journalNode = journalAt(this.getSelectionPath());
        return (journalNode != null) ? journalNode.getName() : null;
    }

    public final boolean isPathSelected(final TreePath path)
    {
        // getSelectionPaths returns null when nothing is selected, and that case counts as not
        // selected.
        final TreePath[] selectionPaths;
        if ((selectionPaths = this.getSelectionPaths()) != null) {
            for (int i = 0; i < selectionPaths.length; ++i) {
                if (selectionPaths[i].equals(path)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    // Tree levels: 1 - journal, 2 - issue, 3 - item
    static CountNode issueAt(final TreePath path)
    {
        // Any failure yields null. That covers a null path, a path too short (getPathComponent(2)
        // on [root, journal] throws IllegalArgumentException) and a node of another type
        // (ClassCastException).
        try {
            return (CountNode)path.getPathComponent(2);
        } catch (RuntimeException ex) {
            return null;
        }
    }

    static GroupNode journalAt(final TreePath path)
    {
        try {
            return (GroupNode)path.getPathComponent(1);
        } catch (RuntimeException ex) {
            return null;
        }
    }

    static ItemNode itemAt(final TreePath path)
    {
        try {
            return (ItemNode)path.getPathComponent(3);
        } catch (RuntimeException ex) {
            return null;
        }
    }
}
