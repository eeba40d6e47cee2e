/*
 * Log4j appender that mirrors each logging event into one shared PanelLog and, for WARN and above,
 * also shows a modal dialog. The static initializer sets the system look and feel and builds the
 * panel before any event arrives. append collects the message plus the chain of cause messages,
 * picks the panel colour code and dialog kind from the level, then runs the display step on the
 * Swing event thread.
 */
package ru.dorrevel.swinglog;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.log4j.Level;
import org.apache.log4j.WriterAppender;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.log4j.spi.ThrowableInformation;

/**
 * Appender для отображения сообщений дебага в окно
 */
public class MyAppender extends WriterAppender {

    /**
     * One panel shared by every appender instance; PanelLog.showLoggerWindow puts this same panel
     * into a frame.
     */
    public static PanelLog panelLog;

    static{
        try {
            // Set before the panel is built so its components use it; on failure the default look
            // and feel stays.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        panelLog = new PanelLog();
    }

    @Override
    public void append(LoggingEvent event) {
        String post = "";
        String stackTrace = "";

        int lev = 0;
        int dialogType = JOptionPane.INFORMATION_MESSAGE;
        String dialogTitle = "";

        try {
            if (event.getMessage() != null) {
                post += event.getMessage();
            }

            ThrowableInformation throwableInformation = event.getThrowableInformation();
            if (throwableInformation != null) {
                post += unrollThrowable(throwableInformation.getThrowable());

                try {
                    StringWriter sw = new StringWriter();
                    PrintWriter pw = new PrintWriter(sw);
                    throwableInformation.getThrowable().printStackTrace(pw);
                    stackTrace = sw.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            // Any failure while building the text drops the event, so nothing reaches the panel.
            System.err.println("Ошибка в MyAppender: ");
            e.printStackTrace();
            return;
        }

        // WARN gets the panel WARN tint; ERROR and higher override it with ERROR; lower levels
        // keep code 0 and get no dialog.
        if (event.getLevel().toInt() == Level.WARN.toInt()) {
            lev = PanelLog.WARN;
            dialogType = JOptionPane.WARNING_MESSAGE;
            dialogTitle = "Предупреждение";
        }
        if (event.getLevel().toInt() >= Level.ERROR.toInt()) {
            lev = PanelLog.ERROR;
            dialogType = JOptionPane.ERROR_MESSAGE;
            dialogTitle = "Ошибка";
        }

        // Copied into finals because lev and the others are reassigned above and the anonymous
        // Runnable can only capture final values.
        final int level = lev;
        final String message = post;
        final String title = dialogTitle;
        final int type = dialogType;
        // The panel is changed on the event thread. WARN and above also open a modal dialog
        // there, and a logging thread waits until it is closed.
        Runnable show = new Runnable() {
            @Override
            public void run() {
                panelLog.log(level, message);
                if (event.getLevel().toInt() >= Level.WARN.toInt()) {
                    JOptionPane.showMessageDialog(panelLog, message + "\n\n", title, type);
                }
            }
        };
        // invokeAndWait cannot be called from the event thread itself, so that case runs the step
        // directly.
        if (SwingUtilities.isEventDispatchThread()) {
            show.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(show);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Walks the cause chain from the outer throwable: an exception 'a' caused by 'b' yields ': a:
     * b'.
     */
    private String unrollThrowable(Throwable throwable) {
        Throwable root = throwable;
        String unroll = "";
        while (root != null) {
            unroll += ": " + root.getLocalizedMessage();
            root = root.getCause();
        }
        return unroll;
    }

}
