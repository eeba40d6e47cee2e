/*
 * Lets the user pick a database file and connects the main window's session to it. The chosen path
 * is kept in a field that preselects the file next time and can be read through getPath.
 */
package ru.bn.e.d.actions;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import actions.MainFrame;
import ru.bn.access.Database;
import ru.bn.filefilter.BnbBaseFilesFilter;

/**
 * Пункт (инструмент) для диалога установки пути к базе. 
 *
 */

public final class SetDatabasePathAction
    extends BaseAction
{
    //конструктор
    public SetDatabasePathAction(MainFrame mainWindow, String path)
    {
        super(mainWindow);
        putValue(NAME, "Установить путь к базе");
        putValue(SHORT_DESCRIPTION,"Установить путь к файлу базы");
        
        // This initial path preselects a file in the chooser and may be null.
        this.path = path;
    }

    //обработчик нажатия
    public final void actionPerformed(ActionEvent event)
    {
        
        String name = chooseDatabaseFile();
        Database session =getMainWindow().getSession();
        if(name != null)
        {
          try
          {
            // Connects with the canonical file path and passes null for both remaining arguments.
            session.connect(name,
			   null, null);
          }
          catch(Exception e)
          {
             // A connection failure only shows an error message; the exception is not rethrown.
             JOptionPane.showMessageDialog(null,
		    "Не удается открыть файл базы",
                    "Ошибка соединения",
                    JOptionPane.ERROR_MESSAGE);
          }

        }

        // The path is set on every call, so cancelling the chooser stores null and the next
        // chooser opens with no file preselected.
        path = name;
    }

    //вспомогательные методы
    private String chooseDatabaseFile()
    {
        JFileChooser fileChooser = new JFileChooser();
        // The previous path is preselected only while it still names an existing file.
        if(path != null)
        {
            File currentFile = new File(path);
            if(currentFile.exists())
                fileChooser.setSelectedFile(currentFile);
        }
        fileChooser.setFileFilter(new BnbBaseFilesFilter());
        fileChooser.setDialogTitle("Укажите файл с базой InfoBN");
        
        int result = fileChooser.showOpenDialog(getMainWindow());
        
        if(result == JFileChooser.APPROVE_OPTION)
        {
            try
            {
                // Returns the canonical path; if resolving it throws IOException, the result is
                // null, the same as on cancel.
                return fileChooser.getSelectedFile().getCanonicalPath();
            }
            catch(IOException e)
            {
                return null;
            }
        }
        else
        {
            return null;
        }
    }

    //реализация
    private String path = null;

    /**
     * @return Returns the path.
     */
    public String getPath()
    {
        return path;
    }
}
