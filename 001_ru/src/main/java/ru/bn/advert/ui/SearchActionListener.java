/*
 * Handles the search button of the database search dialog. It stores the chosen property and deal
 * types in settings, fills a SearchWorker with the dialog's criteria, conditions and rubrics, and
 * wraps the worker in a progress dialog set to start on its own. Before that dialog is shown, it
 * opens a result window on the desktop pane. The window gets the same worker, the layout fields
 * for the property and deal type, and a title, so it is in place when the worker begins producing
 * declarations.
 */
package ru.bn.advert.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.SwingUtilities;

import app.gui.Settings;
import actions.MainFrame;
import ru.bn.e.d.advertisements.SearchWorker;
import ru.bn.e.d.g.a.progress.ProcessProgressDialog;
import ru.bn.e.d.g.a.progress.TaskDialog;
import ru.bn.e.conversion.RubricItemInfo;
import ru.bn.e.conversion.SearchTypeList;
import ru.bn.e.filter.LayoutFieldLoader;

/**
 * Search button listener of {@link DatabaseSearchDialog}.
 * Runs the search in a {@link ProcessProgressDialog} and shows the results in a {@link SearchResultDialog}.
 */
public final class SearchActionListener implements ActionListener {
    /**
     * search dialog the listener belongs to
     */
    private DatabaseSearchDialog owner;

    /**
     * constructor with parent
     *
     * @param dialog parent
     */
    public SearchActionListener(DatabaseSearchDialog dialog) {
        owner = dialog;
    }

    /**
     * new search task init
     *
     * @param e action event with button click
     */
    @Override
    public final void actionPerformed(final ActionEvent e) {
        final Settings settings = owner.getContext().getSettings();
        settings.setLastKVRealtyType((String) owner.propertyTypeCombo.getSelectedItem());
        settings.setLastKVRealtyOperation((String) owner.dealTypeCombo.getSelectedItem());
        SearchWorker searchWorker = new SearchWorker(owner.getCriteria());
        searchWorker.applyValue("conditions", owner.conditionsPanel.getConditions());
        // SearchWorker counts itself initialized only when rubrics is non-null. A null value here
        // makes the search fail with an AppException.
        searchWorker.applyValue("rubrics", owner.getSelectedRubrics());
        // Base is fixed at 1 here. Without this value SearchWorker would fall back to base 0.
        searchWorker.applyValue("base", 1);

        final TaskDialog dialog = new ProcessProgressDialog(owner.getContext(), searchWorker);
        dialog.setTitle("Поиск");
        dialog.enableAutoStart();
        dialog.setPauseVisible(true);
        dialog.markCloseOnDone();
        dialog.setLocationRelativeTo(owner.getContext());


        List list = LayoutFieldLoader.getInstance(owner.getContext().getSession()).findFields(owner.getPropertyType(), owner.getDealType());
        MainFrame mainFrame = owner.getContext();
        // The title stays an empty string when no search type matches the property and deal type.
        final RubricItemInfo itemInfo = SearchTypeList.getInstance(owner.getContext().getSession()).findType(owner.getPropertyType(), owner.getDealType()); //for title
        String title = "";
        if (itemInfo != null) {
            title = itemInfo.getDescription();
        }
        //the result window
        final SearchResultDialog resultDialog = new SearchResultDialog(searchWorker, mainFrame, list, title);
        resultDialog.installPopupMenu();
        owner.getContext().getDesktopPane().add(resultDialog);
        resultDialog.centerOnParent();
        resultDialog.setVisible(true);
        // Deferred with invokeLater so that the proportional divider position is applied on the
        // event thread after the newly shown window has been laid out. A proportional split
        // location only takes effect once the split pane has a size.
        SwingUtilities.invokeLater(new DividerLocationTask(this, resultDialog));
        //fire search begin
        dialog.setVisible(true);
    }


}
