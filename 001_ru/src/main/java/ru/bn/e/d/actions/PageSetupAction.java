/*
 * Lets the user edit the page format kept in the application settings through the standard print
 * page dialog, then writes the result back.
 */
package ru.bn.e.d.actions;

import java.awt.event.ActionEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

import app.gui.Settings;
import actions.MainFrame;

/**
 * Пункт меню/инструмент для настройки параметров страницы. 
 *
 */
public final class PageSetupAction
        extends BaseAction
{
    public PageSetupAction(MainFrame mainWindow)
    {
        super(mainWindow);
        putValue(NAME, "Настройка параметров страницы");
        putValue(SHORT_DESCRIPTION,"Настройка формата, отступов и ориентации страницы");
    }

    public final void actionPerformed(ActionEvent event)
    {
        PrinterJob printerJob = PrinterJob.getPrinterJob();

        Settings settings = getMainWindow().getSettings();
        PageFormat pf = settings.getPageFormat();

        // pageDialog returns the same PageFormat object if the user cancels, so cancelling stores
        // the unchanged format back.
        pf = printerJob.pageDialog(pf);

        settings.setPageFormat(pf);

    }
}
