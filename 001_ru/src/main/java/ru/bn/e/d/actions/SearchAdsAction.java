/*
 * Opens a database search window for classified ads, first loading rubric browse settings from an
 * XML file. The file name comes from the settings, or defaults to kvSearchPanelSettings.xml in the
 * current directory. Any failure to read or parse the file leaves the default settings object in
 * place. The search window is then added to the desktop pane, centered, shown and maximized.
 */
package ru.bn.e.d.actions;

import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

import actions.MainFrame;
import actions.PanelType;
import bn.ra.report.PathUtils;
import org.jdom.Document;
import org.jdom.input.SAXBuilder;
import ru.bn.e.conversion.RubricsBrowseSettings;
import ru.bn.advert.ui.BaseAdvertFrame;
import ru.bn.advert.ui.DatabaseSearchDialog;

/**
 * таскает окно поиска по базе
 *
 */

public final class SearchAdsAction
        extends BaseAction
{
    public SearchAdsAction(MainFrame mainWindow)
    {
        super(mainWindow);
        putValue(NAME, "Поиск объявлений КВ");
        File imageFile = new File("data\\images\\icons\\search.png");
        putValue(SMALL_ICON, new ImageIcon(imageFile.getAbsolutePath()));
        Set<PanelType> statesSet = new HashSet<PanelType>();
        statesSet.add(PanelType.DEFAULT);
        putValue("States", statesSet);
    }

    public final void actionPerformed(ActionEvent event)
    {
        //загружаем настройки рубрик из файла, если он есть
        RubricsBrowseSettings kvAutoFillSettings = new RubricsBrowseSettings();
        String fileName = getMainWindow().getSettings().getKvSearchRubricsSettingsFileName();
        if (fileName == null)
        {
            fileName = PathUtils.currentDir() + File.separator + "kvSearchPanelSettings.xml";
        }

        Reader reader = null;
        try
        {
            SAXBuilder xmlbuilder = new SAXBuilder();
            //внешние сущности и DTD не загружаем
            xmlbuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xmlbuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            xmlbuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // The file is read as UTF-8 regardless of the platform's default charset.
            reader = new InputStreamReader(new FileInputStream(fileName), "utf-8");
            Document xmlDoc = xmlbuilder.build(reader);

            // The default is replaced only after a successful parse, so an exception above keeps
            // it.
            kvAutoFillSettings = new RubricsBrowseSettings(xmlDoc);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // reader stays null if opening the stream failed, so only a reader that was opened
            // gets closed.
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }


        BaseAdvertFrame dialog;

        dialog = new DatabaseSearchDialog(getMainWindow(),kvAutoFillSettings);

        getMainWindow().getDesktopPane().add(dialog);
        dialog.centerOnParent();
        dialog.setVisible(true);
        try
        {
            // The frame can veto maximizing; a veto is only logged, and the window keeps its
            // centered size.
            dialog.setMaximum(true);
        }
        catch (PropertyVetoException e)
        {
            Logger.getLogger("").warning("Не возможно увеличить");
        }
    }

}
