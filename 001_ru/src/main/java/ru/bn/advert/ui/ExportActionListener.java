package ru.bn.advert.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.swing.JOptionPane;

import app.gui.Settings;
import ru.bn.access.RubricExporter;
import ru.bn.e.b.index.Issue;

/**
 * Export button listener of the report panel
 */
final class ExportActionListener implements ActionListener {
    /**
     * report panel
     */
    private ReportPanel panel;

    /**
     * issue (number)
     */
    private Issue entry;

    /**
     * constructor
     *
     * @param reportWindow report ui panel
     * @param catalogEntry issue
     */
    public ExportActionListener(final ReportPanel reportWindow, final Issue catalogEntry) {
        this.panel = reportWindow;
        // The issue is fixed here; a later change of selection in the panel does not affect this
        // listener.
        this.entry = catalogEntry;
    }

    /**
     * exports the issue's rubrics to files and shows an information message.
     *
     * @param e dialog button click
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        final Settings settings = panel.getContext().getSettings();
        // An encoding name unknown to the platform ends in UnsupportedEncodingException.
        String encoding = settings.getEncodingForTxtFiles();
        try {
            RubricExporter exporter = new RubricExporter(this.panel.dataSource);
            exporter.export(entry, panel.buildFilePath(entry), encoding);
        } catch (UnsupportedEncodingException ue) {
            showError(ue.getMessage());
            // The success message appears only when export finished without an exception.
            return;
        } catch (IOException ue) {
            showError("Ошибка вывода в файл.\r\n" + ue.getMessage());
            return;
        }
        // The path is built again, so it matches the one used for export only if settings and
        // issue were not changed in between.
        JOptionPane.showMessageDialog(panel
                , "Файлы успешно созданы и сохранены в папку "
                + panel.buildFilePath(entry)
                , "Файлы созданы"
                , JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * show error with default title
     *
     * @param message message {@link String}
     */
    private void showError(String message) {
        JOptionPane.showMessageDialog(panel, message, "Ошибка!", JOptionPane.ERROR_MESSAGE);
    }
}
