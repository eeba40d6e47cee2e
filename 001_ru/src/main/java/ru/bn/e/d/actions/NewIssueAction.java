/*
 * Each call creates a new issue list window with its popup menu, places it on the main window's
 * desktop pane, centers it and shows it.
 */
package ru.bn.e.d.actions;

import java.awt.event.ActionEvent;

import actions.MainFrame;
import ru.bn.advert.ui.IssueListDialog;

/**
 * Пункт меню, открывающий окно номеров изданий. 
 *
 */

public final class NewIssueAction
        extends BaseAction
{
    public NewIssueAction(MainFrame mainWindow)
    {
        super(mainWindow);
        putValue(NAME, "Номера изданий");
    }

    public final void actionPerformed(ActionEvent event)
    {
        IssueListDialog dialog = new IssueListDialog(getMainWindow());
        dialog.installPopupMenu();
        getMainWindow().getDesktopPane().add(dialog);
        dialog.centerOnParent();
        dialog.setVisible(true);
    }

}
