/*
 * Opens a modal import dialog for the current issue in the same way as ImportAdsAction, but passes
 * the value 0 to both the DocumentFactory and the ImportDialog.
 */
package ru.bn.e.d.actions;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.ImageIcon;

import actions.MainFrame;
import ru.bn.access.DocumentFactory;
import ru.bn.e.d.g.announcements.ImportDialog;

/**
 * Пункт меню для импорта обьявления своих
 *
 */

public final class OwnAdsAction
        extends BaseAction
{
    public OwnAdsAction(MainFrame mainWindow)
    {
        super(mainWindow);
        putValue(NAME, "свои объявления");
        File imageFile = new File("data\\images\\icons\\import.png");
        putValue(SMALL_ICON, new ImageIcon(imageFile.getAbsolutePath()));
    }

    public final void actionPerformed(ActionEvent event)
    {
        DocumentFactory importer = new DocumentFactory(getMainWindow().getCurrentIssue(),0,getMainWindow().getSettings());
        ImportDialog i = new ImportDialog(getMainWindow(),0,importer);
        // Because the dialog is modal, setVisible blocks here until the import dialog is closed.
        i.setModal(true);
        i.setVisible(true);
    }

}
