/*
 * Menu and toolbar action that adds a new issue to the periodical chosen in the active issues
 * window. A form dialog asks for the name, and the Repository creates the issue. The action is
 * tied to the ISSUES panel category.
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
 * Пункт меню/инструмент для добавления номера. 
 *
 */

public final class AddIssueAction
    extends BaseAction
{
        
    //конструктор
    public AddIssueAction(MainFrame mainWindow)
    {
        super(mainWindow);
        manager = mainWindow.getController();
        putValue(NAME, "Добавить");
        File imageFile = new File("data//images//icons//issue_add.png");
        putValue(SMALL_ICON, new ImageIcon(imageFile.getAbsolutePath()));
        putValue(SHORT_DESCRIPTION,"Добавить номер издания");
        Set<PanelType> statesSet = new HashSet<PanelType>();
        statesSet.add(PanelType.ISSUES);
        putValue("States", statesSet);
    }

    //обработчик нажатия
    public final void actionPerformed(ActionEvent event)
    {
        // Assumes the selected internal frame implements IssueSelection; any other frame makes
        // this cast fail.
        IssueSelection dialog = (IssueSelection)
                getMainWindow().getDesktopPane().getSelectedFrame();
        String edition = dialog.getEdition();
        // With no periodical selected the action does nothing and shows no message.
        if(edition != null)
        {
            FormData data = new FormData();
            SimpleFieldDescriptor field =
                new SimpleFieldDescriptor("Название нового номера",30);
            // The field starts out empty; the 30 passed above is given to the descriptor together
            // with the label.
            data.putValue(field, "");
            FormPanelDialog formDialog =
                new FormPanelDialog(getMainWindow(), data, "Введите название номера");
            formDialog.setLocationRelativeTo(getMainWindow());
            formDialog.setVisible(true);
            if(formDialog.isConfirmed())
            {
                // A cancelled dialog and an empty name both leave the repository untouched.
                String name = (String) formDialog.collectData().getValue(field);
                // addIssue creates the issue unless the periodical already has it.
                if(!name.equals(""))
                    manager.addIssue(edition, name);
            }
        }
    }


    //реализация
    private Repository manager;

        
}
