/*
 * Deletes the issue selected in the active internal frame after the user confirms a warning
 * dialog. The removal itself goes to the repository taken from the main window's controller.
 */
package ru.bn.e.d.actions;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import actions.MainFrame;
import actions.PanelType;
import ru.bn.advert.ui.IssueSelection;
import ru.bn.e.d.model.Repository;

/**
 * Пункт меню/инструмент для удаления номера. 
 *
 */

public final class DeleteIssueAction
    extends BaseAction
{
        
    //конструктор
    public DeleteIssueAction(MainFrame mainWindow)
    {
        super(mainWindow);
        manager = mainWindow.getController();
        putValue(NAME, "Удалить");
        File imageFile = new File("data//images//icons//issue_del.png");
        putValue(SMALL_ICON, new ImageIcon(imageFile.getAbsolutePath()));
        putValue(SHORT_DESCRIPTION,"Удалить номер издания");
        // Records under the "States" key the panel types this action is tied to; here only the
        // issues panel.
        Set<PanelType> statesSet = new HashSet<PanelType>();
        statesSet.add(PanelType.ISSUES);
        putValue("States", statesSet);
    }

    //обработчик нажатия
    public final void actionPerformed(ActionEvent event)
    {
        // The active internal frame must implement IssueSelection, otherwise this cast throws
        // ClassCastException.
        IssueSelection dialog = (IssueSelection)
                getMainWindow().getDesktopPane().getSelectedFrame();
        String edition = dialog.getEdition();
        String number = dialog.getNumber();
        // Nothing happens unless both an edition and a number are selected.
        if(edition != null && number != null)
        {
            int result = JOptionPane.showConfirmDialog(getMainWindow(),
                ("Вы действительно желаете удалить номер "+edition+" "+number+"?"),
                "ВНИМАНИЕ!", JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.WARNING_MESSAGE);
            // OK_OPTION and YES_OPTION are both 0 in JOptionPane, so pressing OK passes this
            // check, while cancelling or closing the dialog does not.
            if(result == JOptionPane.YES_OPTION)
                manager.removeIssue(edition, number);
        }
    }


    //реализация
    private Repository manager;

        
}
