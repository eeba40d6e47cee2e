/*
 * Shows the result of an advertisement import as a dialog with one ActionPanel tab for each group:
 * erroneous, updated, deleted and outdated adverts, plus a tab for user-fixed adverts when the
 * mode is 0. Each panel gets row actions built from shared Pair entries that couple the main
 * window with an action name. Each action is gated by one of three Condition filters that test the
 * panel's table. The "Далее" button hands the dialog to SaveFixedAdsListener, which reads
 * getFixedAdvertisements, stores any fixed adverts behind a progress dialog and then disposes this
 * dialog.
 */
package actions;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Collection;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import ru.bn.e.d.advertisements.AdvertisementCollections;
import ru.bn.e.d.model.Repository;
import ru.bn.predicate.Condition;
import ru.bn.phone.Pair;

/**
 * Диалоговое окно, отображающее информацию о загруженных аннонсах -
 * некорректные, обновленные, удаленные, устаревшие и исправленные
 */
final class ImportResultDialog extends JDialog {
    /**
     * The fixed panel is set only in mode 0 and stays null otherwise, which the tab setup and
     * getFixedAdvertisements both check.
     */
    private ActionPanel incorrectPanel;
    private ActionPanel deletedPanel;
    private ActionPanel updatedPanel;
    private ActionPanel fixedPanel;
    /**
     * Import mode taken from currOper: 0 lets incorrect adverts be edited and adds the fixed
     * panel, while any other value only lets them be checked.
     */
    private int mode;
    /**
     * Main window; it is both the owner of this dialog and the first element of every action Pair.
     */
    private MainFrame owner;

	/**
     * @param owner      владелец окна
     * @param collections информация о загруженных обновлениях
     * @param context    текущая база данных
	 * @param currOper   режим работы диалога
     */
    ImportResultDialog(MainFrame owner, AdvertisementCollections collections, Repository context, int currOper) {
        super(owner);
		this.owner = owner;
        this.mode = currOper;
        JPanel content = new JPanel(new GridBagLayout());
        ImportResultDialog dialog = this;
        JButton okButton = new JButton("Далее");
        // The same dialog is passed twice; the listener keeps the second argument, reads the fixed
        // adverts from it and disposes it when done.
        okButton.addActionListener(new SaveFixedAdsListener(dialog, dialog, context));
        GridBagConstraints okButtonGBC = new GridBagConstraints();
        okButtonGBC.gridx = 0;
        okButtonGBC.gridy = 1;
        // The button sits in row 1 below the tabs, centred by the default anchor, with a 12-pixel
        // gap above it.
        okButtonGBC.insets.top = 12;
        content.add(okButton, okButtonGBC);
        // Tabs run down the left side and scroll instead of wrapping when they do not fit.
        JTabbedPane tabs = new JTabbedPane(JTabbedPane.LEFT, JTabbedPane.SCROLL_TAB_LAYOUT);
        // The same Pair objects are put in the action lists and also passed to the enablers below,
        // so every panel shares them.
        Pair printSelectedAction = new Pair(dialog.owner,
                "printSelectedAdvertisements");
        Pair editAction = new Pair(dialog.owner,
                "editAdvInAdvTablePanel");
        Pair checkAction = new Pair(dialog.owner,
                "checkAdv");
        Pair viewAction = new Pair(dialog.owner,
                "viewAdv");
        // Each toolbar set holds one single-row action (edit, view or check) followed by
        // print-selected, while allActions holds only print-all.
        Collection editActions = new LinkedList();
        editActions.add(editAction);
        editActions.add(printSelectedAction);
        Collection viewActions = new LinkedList();
        viewActions.add(viewAction);
        viewActions.add(printSelectedAction);
        Collection checkActions = new LinkedList();
        checkActions.add(checkAction);
        checkActions.add(printSelectedAction);
        Collection allActions = new LinkedList();
        Pair printAllAction = new Pair(dialog.owner,
                "printAllAdvertisements");
        allActions.add(printAllAction);
        // The filters test the panel handed to them: at least one row present, at least one row
        // selected, exactly one row selected. For example, with two rows selected, edit, check and
        // view stay disabled while print-selected is enabled.
        Condition positiveCountFilter = new PositiveCountFilter(dialog);
        Condition nonEmptyListFilter = new NonEmptyListFilter(dialog);
        Condition singleItemFilter = new SingleItemFilter(dialog);
        // Панель исправленных объявлений создаётся только в режиме 0
        if (dialog.mode == 0) {
            // The fixed panel starts from an empty list, so it holds only adverts added to it
            // while the dialog is open.
            dialog.fixedPanel = new ActionPanel(new LinkedList(),
                    dialog.mode,
                    "Импортирование объявлений. Исправленные пользователем объявления",
                    "",
                    editActions,
                    allActions);
            // The fixed panel is its own parent, and every other panel gets it as parent; outside
            // mode 0 that parent is null.
            dialog.fixedPanel.setParent(dialog.fixedPanel);
            dialog.fixedPanel.setRightEnabler(printAllAction,
                    positiveCountFilter);
            dialog.fixedPanel.setLeftEnabler(editAction,
                    singleItemFilter);
            dialog.fixedPanel.setLeftEnabler(printSelectedAction,
                    nonEmptyListFilter);
            dialog.fixedPanel.addAction(dialog.owner, "editAdvInAdvTablePanel",
                    singleItemFilter);
            dialog.fixedPanel.addAction(dialog.owner, "printSelectedAdvertisements",
                    nonEmptyListFilter);
            dialog.fixedPanel.setDefaultAction(dialog.owner, "editAdvInAdvTablePanel",
                    singleItemFilter);
            // attachHandler is called last for each panel, after its enablers and actions are set.
            dialog.fixedPanel.attachHandler();
        }
        // The two branches differ only in the single-row action: edit in mode 0, check in any
        // other mode.
        if (dialog.mode == 0) {
            dialog.incorrectPanel = new ActionPanel(collections.getErroneous(),
                    dialog.mode,
                    "Импортирование объявлений. Некорректные объявления",
                    "",
                    editActions,
                    allActions);
            dialog.incorrectPanel.setLeftEnabler(editAction,
                    singleItemFilter);
            dialog.incorrectPanel.addAction(dialog.owner, "editAdvInAdvTablePanel",
                    singleItemFilter);
            dialog.incorrectPanel.setDefaultAction(dialog.owner, "editAdvInAdvTablePanel",
                    singleItemFilter);
        } else {
            dialog.incorrectPanel = new ActionPanel(collections.getErroneous(),
                    dialog.mode,
                    "Импортирование объявлений. Некорректные объявления",
                    "",
                    checkActions,
                    allActions);
            dialog.incorrectPanel.setLeftEnabler(checkAction,
                    singleItemFilter);
            dialog.incorrectPanel.addAction(dialog.owner, "checkAdv",
                    singleItemFilter);
            dialog.incorrectPanel.setDefaultAction(dialog.owner, "checkAdv",
                    singleItemFilter);
        }
        // Settings shared by the incorrect panel whichever branch ran.
        dialog.incorrectPanel.setLeftEnabler(printSelectedAction,
                nonEmptyListFilter);
        dialog.incorrectPanel.setParent(dialog.fixedPanel);
        dialog.incorrectPanel.setRightEnabler(printAllAction, positiveCountFilter);
        dialog.incorrectPanel.addAction(dialog.owner, "printSelectedAdvertisements",
                nonEmptyListFilter);
        dialog.incorrectPanel.attachHandler();
        tabs.add("Некорректные",
                dialog.incorrectPanel);
        // The updated, deleted and outdated panels are set up the same way, with view as both the
        // single-row action and the default action.
        dialog.updatedPanel = new ActionPanel(collections.getUpdated(),
                dialog.mode,
                "Импортирование объявлений. Обновления объявлений",
                "",
                viewActions,
                allActions);
        dialog.updatedPanel.setParent(dialog.fixedPanel);
        dialog.updatedPanel.setRightEnabler(printAllAction,
                positiveCountFilter);
        dialog.updatedPanel.setLeftEnabler(viewAction,
                singleItemFilter);
        dialog.updatedPanel.setLeftEnabler(printSelectedAction,
                nonEmptyListFilter);
        dialog.updatedPanel.addAction(dialog.owner, "viewAdv",
                singleItemFilter);
        dialog.updatedPanel.addAction(dialog.owner, "printSelectedAdvertisements",
                nonEmptyListFilter);
        dialog.updatedPanel.setDefaultAction(dialog.owner, "viewAdv",
                singleItemFilter);
        dialog.updatedPanel.attachHandler();
        tabs.add("Обновления", dialog.updatedPanel);
        dialog.deletedPanel = new ActionPanel(collections.getDeleted(),
                dialog.mode,
                "Импортирование объявлений. Удаленные по уведомлению объявления",
                "",
                viewActions,
                allActions);
        dialog.deletedPanel.setParent(dialog.fixedPanel);
        dialog.deletedPanel.setRightEnabler(printAllAction,
                positiveCountFilter);
        dialog.deletedPanel.setLeftEnabler(viewAction,
                singleItemFilter);
        dialog.deletedPanel.setLeftEnabler(printSelectedAction,
                nonEmptyListFilter);
        dialog.deletedPanel.addAction(dialog.owner, "viewAdv",
                singleItemFilter);
        dialog.deletedPanel.addAction(dialog.owner, "printSelectedAdvertisements",
                nonEmptyListFilter);
        dialog.deletedPanel.setDefaultAction(dialog.owner, "viewAdv",
                singleItemFilter);
        dialog.deletedPanel.attachHandler();
        tabs.add("Удаленные", dialog.deletedPanel);
        ActionPanel outdatedPanel = new ActionPanel(collections.getOutdated(),
                dialog.mode,
                "Импортирование объявлений. Устаревшие объявления",
                "",
                viewActions,
                allActions);
        outdatedPanel.setParent(dialog.fixedPanel);
        outdatedPanel.setRightEnabler(printAllAction, positiveCountFilter);
        outdatedPanel.setLeftEnabler(viewAction, singleItemFilter);
        outdatedPanel.setLeftEnabler(printSelectedAction,
                nonEmptyListFilter);
        outdatedPanel.addAction(dialog.owner, "viewAdv", singleItemFilter);
        outdatedPanel.addAction(dialog.owner, "printSelectedAdvertisements",
                nonEmptyListFilter);
        outdatedPanel.setDefaultAction(dialog.owner, "viewAdv",
                singleItemFilter);
        outdatedPanel.attachHandler();
        tabs.add("Устаревшие", outdatedPanel);
        // The fixed tab is added last and only when it exists, so the tab order is incorrect,
        // updated, deleted, outdated, then fixed.
        if (dialog.fixedPanel != null) {
            tabs.add("Исправленные", dialog.fixedPanel);
        }
        GridBagConstraints tabsGBC = new GridBagConstraints();
        tabsGBC.gridx = 0;
        tabsGBC.gridy = 0;
        // Weights of 1 in both directions give all extra space on resize to the tabs, none to the
        // button row.
        tabsGBC.weightx = 1;
        tabsGBC.weighty = 1;
        tabsGBC.fill = GridBagConstraints.BOTH;
        content.add(tabs, tabsGBC);
        setContentPane(content);
        setTitle("Подробности о загрузке объявлений");
        // pack must run before setLocationRelativeTo, because centring over the owner uses the
        // packed size.
        pack();
        setLocationRelativeTo(owner);
    }

	// get свойства
    public final MainFrame getMainFrame() {
        return owner;
    }

    /**
     * Returns the rows now visible in the fixed panel, or a new empty list when that panel was not
     * created, so outside mode 0 the listener saves nothing.
     */
    public final Collection getFixedAdvertisements() {
		// Панели исправленных объявлений может не быть
        if (fixedPanel != null) {
            return fixedPanel.getVisibleItems();
        }
        return new LinkedList();
    }
}
