/*
 * Reacts to keys on the catalog tree through its owner's main frame. Enter on an item node builds
 * an advertisement preview worker from the item's journal, issue and number, runs it in a modal
 * progress dialog, and puts the resulting ads dialog on the desktop pane. Delete looks up an
 * action from the frame and runs it.
 */
package ru.bn.e.d.view;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import javax.swing.Action;
import javax.swing.tree.TreePath;

import actions.LayoutHelper;
import ru.bn.advert.ui.IssueAdsDialog;
import ru.bn.e.d.g.a.progress.ProcessProgressDialog;
import ru.bn.e.d.g.a.progress.TaskDialog;
import ru.bn.e.d.e.model.BaseTreeNode;
import ru.bn.e.d.advertisements.AdvertisementPreviewWorker;

public final class TreeKeyHandler extends KeyAdapter
{

    private CatalogTree tree;

    public TreeKeyHandler(final CatalogTree tree)
    {
        super();
        this.tree = tree;
    }

    @Override
    public final void keyPressed(final KeyEvent event)
    {
        // Enter opens the selected item, Delete removes the issue
        if (event.getKeyCode() == KeyEvent.VK_ENTER) {
            final CatalogTree owner = this.tree;
            final TreePath path;
            // Level 3 is an item node. journalAt, issueAt and itemAt return null on shorter paths,
            // so the calls below depend on this check.
            if ((path = owner.getSelectionPath()) != null && ((BaseTreeNode)path.getLastPathComponent()).getLevel() == 3) {
                final String journal = CatalogTree.journalAt(path).getName();
                final String issue = CatalogTree.issueAt(path).getName();
                final String number = CatalogTree.itemAt(path).getNumber();
                final AdvertisementPreviewWorker worker = new AdvertisementPreviewWorker(owner.context, number, journal, issue);
                final TaskDialog progressDialog = new ProcessProgressDialog(worker);
                progressDialog.markCloseOnDone();
                progressDialog.enableAutoStart();
                progressDialog.setTitle("Подождите, пожалуйста...");
                // Because the dialog is modal, setVisible blocks until the dialog is hidden, so
                // getResult below is reached only afterwards.
                progressDialog.setModal(true);
                LayoutHelper.centerWindow(progressDialog);
                progressDialog.setVisible(true);
                try {
                    // If the worker was interrupted or failed, getResult throws and no ads dialog
                    // is shown.
                    final IssueAdsDialog adsDialog = (IssueAdsDialog)progressDialog.getResult();
                    adsDialog.installPopupMenu();
                    owner.context.getDesktopPane().add(adsDialog);
                    adsDialog.centerOnParent();
                    adsDialog.setVisible(true);
                }
                catch (InterruptedException ignored) {}
                catch (ExecutionException ignored) {}
            }
        }
        else if (event.getKeyCode() == KeyEvent.VK_DELETE) {
            // Runs the "removeIssue" action from the map built for this tree, with a null event.
            final Map toolbarActions = this.tree.context.resolve(this.tree, null, null);
            // Relies on the map holding a removeIssue entry; a missing key leaves removeAction
            // null.
            final Action removeAction = (Action)toolbarActions.get("removeIssue");
            removeAction.actionPerformed(null);
        }
    }
}
