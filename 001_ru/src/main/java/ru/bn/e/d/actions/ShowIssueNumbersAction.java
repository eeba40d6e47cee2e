/*
 * Switches to the issue numbers panel by making the main window's content panel visible.
 */
package ru.bn.e.d.actions;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

import javax.swing.ImageIcon;

import actions.MainFrame;
import actions.PanelType;

/**
 * Пункт меню для перехода на панель номеров изданий. 
 *
 */

public final class ShowIssueNumbersAction
        extends BaseAction
{
    public ShowIssueNumbersAction(MainFrame mainWindow)
    {
        super(mainWindow);
        putValue(NAME, "Номера изданий");

        // The "States" set ties this action to the default panel.
        Set<PanelType> statesSet = new HashSet<PanelType>();
        statesSet.add(PanelType.DEFAULT);
        putValue("States", statesSet);
        
        File defedImage = new File("data//images//icons//issues_num.png");
        putValue(SMALL_ICON, new ImageIcon(defedImage.getAbsolutePath()));
    }

    public final void actionPerformed(ActionEvent event)
    {
        // Only makes the existing content panel visible; unlike NewIssueAction, it creates no new
        // window.
        getMainWindow().getContentPanel().setVisible(true);
    }

}
