/*
 * Handles mouse input on the catalog tree. A double click on an item node runs the same preview
 * flow as the Enter key: a modal progress dialog builds the item's ads dialog from its journal,
 * issue and number, and that dialog is then added to the main frame's desktop pane. Press, release
 * and click all pass through selectOnPopup, so a popup-trigger click first selects the node under
 * the pointer.
 */
package ru.bn.e.d.view;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.concurrent.ExecutionException;

import javax.swing.tree.TreePath;

import actions.LayoutHelper;
import ru.bn.advert.ui.IssueAdsDialog;
import ru.bn.e.d.g.a.progress.ProcessProgressDialog;
import ru.bn.e.d.g.a.progress.TaskDialog;
import ru.bn.e.d.e.model.BaseTreeNode;
import ru.bn.e.d.advertisements.AdvertisementPreviewWorker;

public final class TreeMouseHandler implements MouseListener
{

    private CatalogTree tree;

    public TreeMouseHandler(final CatalogTree tree)
    {
        this.tree = tree;
    }

    @Override
    public final void mouseEntered(final MouseEvent event)
    {
    }

    @Override
    public final void mouseExited(final MouseEvent event)
    {
    }

    @Override
    public final void mousePressed(final MouseEvent event)
    {
        // isPopupTrigger is true on press on some platforms and on release on others, so both
        // events are checked.
        this.selectOnPopup(event);
    }

    @Override
    public final void mouseReleased(final MouseEvent event)
    {
        this.selectOnPopup(event);
    }

    @Override
    public final void mouseClicked(final MouseEvent event)
    {
        // a double click opens the selected item
        if (event.getClickCount() == 2) {
            final CatalogTree owner = this.tree;
            final TreePath path;
            // Works on the selection, not the click point. The lookups below return null on paths
            // shorter than an item, so this level-3 check guards them.
            if ((path = owner.getSelectionPath()) != null && ((BaseTreeNode)path.getLastPathComponent()).getLevel() == 3) {
                final String journal = CatalogTree.journalAt(path).getName();
                final String issue = CatalogTree.issueAt(path).getName();
                final String number = CatalogTree.itemAt(path).getNumber();
                final AdvertisementPreviewWorker worker = new AdvertisementPreviewWorker(owner.context, number, journal, issue);
                final TaskDialog progressDialog = new ProcessProgressDialog(worker);
                progressDialog.markCloseOnDone();
                progressDialog.enableAutoStart();
                progressDialog.setTitle("Подождите, пожалуйста...");
                progressDialog.setModal(true);
                LayoutHelper.centerWindow(progressDialog);
                progressDialog.setVisible(true);
                try {
                    // getResult is read after the modal dialog closes. If the worker failed or was
                    // interrupted it throws, and nothing is shown.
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
        this.selectOnPopup(event);
    }

    // selects the node under the cursor before a popup menu is shown
    private void selectOnPopup(final MouseEvent event)
    {
        TreePath path;
        // A path already in the selection is left alone, so a right click inside a multi-selection
        // keeps it. A click on empty space gives a null path and changes nothing.
        if (event.isPopupTrigger() && (path = this.tree.getPathForLocation(event.getX(), event.getY())) != null && !this.tree.isPathSelected(path)) {
            this.tree.clearSelection();
            this.tree.setSelectionPath(path);
        }
    }
}
