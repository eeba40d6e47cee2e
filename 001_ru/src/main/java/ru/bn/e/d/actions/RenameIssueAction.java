/*
 * Renames the issue selected in the active internal frame. A one-field form dialog, pre-filled
 * with the current number, asks for the new name. When the user confirms with non-empty text, the
 * repository from the main window's controller renames the entry.
 */
package ru.bn.e.d.actions;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

import javax.swing.ImageIcon;

import actions.MainFrame;
import actions.PanelType;
import ru.bn.advert.ui.IssueSelection;
import ru.bn.e.d.model.Repository;
import ru.bn.form.model.FormData;
import ru.bn.form.model.SimpleFieldDescriptor;
import ru.bn.form.model.swing.FormPanelDialog;

/**
 * Пункт меню/инструмент для переименовывания номера. 
 *
 */

public final class RenameIssueAction
    extends BaseAction
{
        
    //конструктор
    public RenameIssueAction(MainFrame mainWindow)
    {
        super(mainWindow);
        manager = mainWindow.getController();
        putValue(NAME, "Переименовать");
        File imageFile = new File("data//images//icons//issue_change.png");
        putValue(SMALL_ICON, new ImageIcon(imageFile.getAbsolutePath()));
        putValue(SHORT_DESCRIPTION,"Переименовать номер издания");
        // As in DeleteIssueAction, the "States" set ties this action to the issues panel only.
        Set<PanelType> statesSet = new HashSet<PanelType>();
        statesSet.add(PanelType.ISSUES);
        putValue("States", statesSet);
    }

    //обработчик нажатия
    public final void actionPerformed(ActionEvent event)
    {
        // The active internal frame must implement IssueSelection, otherwise this cast fails.
        IssueSelection dialog = (IssueSelection)
                getMainWindow().getDesktopPane().getSelectedFrame();
        String edition = dialog.getEdition();
        String number = dialog.getNumber();
        if(edition != null && number != null)
        {
            FormData data = new FormData();
            SimpleFieldDescriptor field =
                new SimpleFieldDescriptor("Новое название номера",30);
            // The same descriptor object is the key both for writing the current number and for
            // reading the edited value later.
            data.putValue(field, number);
            FormPanelDialog formDialog =
                new FormPanelDialog(getMainWindow(), data, "Введите новое название");
            formDialog.setLocationRelativeTo(getMainWindow());
            formDialog.setVisible(true);
            // Cancelling the form leaves the repository untouched.
            if(formDialog.isConfirmed())
            {
                data = formDialog.collectData();
                String newName = (String) data.getValue(field);
                // An empty string is ignored; for example, clearing the field and confirming
                // renames nothing.
                if(!newName.equals(""))
                    manager.renameEntry(edition, number, newName);
            }
        }
    }


    //реализация
    private Repository manager;

        
}
