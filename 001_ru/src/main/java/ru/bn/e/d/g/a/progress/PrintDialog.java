/*
 * Runs an AccessImportTask and collects the declarations it reports as incorrect into two lists,
 * shown side by side in a split pane. Section 0 goes to the own-database list and section 1 to the
 * KV list. Each list has a PrintAction button that prints it, using an XML options file whose name
 * comes from the settings or a default. PrintAction reads ownAdsPanel, kvAdsPanel, optionFiles and
 * context directly, which is why these are package-private. The progress bar animates and drops
 * incoming values until onDone; its status text is updated only when it changes.
 */
package ru.bn.e.d.g.a.progress;

import java.awt.GridLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSplitPane;

import app.gui.Settings;
import actions.LayoutHelper;
import actions.MainFrame;
import ru.bn.e.b.index.Declaration;
import ru.bn.e.d.advertisements.AccessImportTask;
import ru.bn.e.d.view.AnnouncementPanel;

public final class PrintDialog extends TaskDialog {

    private JProgressBar progressBar;
    /**
     * Created by createInfoPanel during the superclass constructor; the split pane is added to it
     * later in this class's constructor.
     */
    private JPanel unrecognizedPanel;

    AnnouncementPanel ownAdsPanel;
    AnnouncementPanel kvAdsPanel;

    // keys: 0 - own database, 1 - KV database
    Map<Integer, String> optionFiles = new HashMap<Integer, String>();
    /**
     * Assigned only after super(...) returns, so it is still null while createInfoPanel runs.
     */
    MainFrame context;

    public PrintDialog(MainFrame context, AccessImportTask task) {
        super(context, task);

        Settings settings = context.getSettings();

        String ownOptionsFileName = settings.getPrintOptionsOwnFileName();
        // A null setting falls back to a bare file name, which PrintAction's FileInputStream
        // resolves against the working directory.
        if (ownOptionsFileName == null) {
            ownOptionsFileName = "printOptionsOwn.xml";
        }
        // Keys 0 and 1 match PrintAction's mode, which selects the file.
        optionFiles.put(0, ownOptionsFileName);
        String kvOptionsFileName = settings.getPrintOptionsKvFileName();
        if (kvOptionsFileName == null) {
            kvOptionsFileName = "printOptionsKv.xml";
        }
        optionFiles.put(1, kvOptionsFileName);

        this.context = context;

        // The panels are built here rather than in createInfoPanel because they need context,
        // which is assigned just above. They go into unrecognizedPanel, which already exists by
        // this point.
        ownAdsPanel = new AnnouncementPanel(this.context.getController(), true, "Свои объявления", 0);
        kvAdsPanel = new AnnouncementPanel(this.context.getController(), false, "Объявления КВ", 1);
        JSplitPane announcementSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, ownAdsPanel, kvAdsPanel);
        unrecognizedPanel.add(announcementSplitPane);

        pack();
    }

    @Override
    protected final JPanel createInfoPanel() {
        JPanel panel = LayoutHelper.createVerticalPanel();

        progressBar = new JProgressBar();
        progressBar.setStringPainted(true);
        progressBar.setIndeterminate(true);

        panel.add(progressBar);

        panel.add(Box.createVerticalStrut(5));

        unrecognizedPanel = new JPanel(new GridLayout());
        unrecognizedPanel.setBorder(BorderFactory.createTitledBorder("Некорректные объявления"));
        panel.add(unrecognizedPanel);

        panel.add(Box.createVerticalStrut(5));

        Box printActionsBox = Box.createHorizontalBox();
        printActionsBox.add(Box.createGlue());
        // Each button's action holds this dialog while it is still being constructed. It reads the
        // dialog's fields only when clicked, and by then the constructor has filled them.
        printActionsBox.add(new JButton(new PrintAction(this, 0)));
        printActionsBox.add(Box.createGlue());
        printActionsBox.add(new JButton(new PrintAction(this, 1)));
        printActionsBox.add(Box.createGlue());

        panel.add(Box.createVerticalStrut(5));

        panel.add(printActionsBox);

        return panel;
    }

    @Override
    protected final void setStatus(String message) {
        // only update when the text changes
        if (message != null && !message.equals(progressBar.getString())) {
            progressBar.setString(message);
        }
    }

    @Override
    protected final void onPropertyValue(Object value) {
        if (value != null) {
            // The cast assumes the worker publishes Declaration values. A null value is skipped,
            // and a section other than 0 or 1 is dropped.
            Declaration declaration = (Declaration) value;
            if (declaration.getSectionId().equals(0)) {
                ownAdsPanel.addItem(declaration);
            } else if (declaration.getSectionId().equals(1)) {
                kvAdsPanel.addItem(declaration);
            }
        }
    }

    @Override
    protected final void setProgress(int progress) {
        // While the bar animates, values are discarded rather than stored, so the bar reflects
        // only values reported after onDone.
        if (progressBar.isIndeterminate() == false) {
            progressBar.setValue(progress);
        }
    }

    @Override
    protected final void onDone() {
        progressBar.setIndeterminate(false);
    }

    @Override
    protected final String getCancelMessage() {
        return "Процесс был прерван пользователем.";
    }

    @Override
    protected final String getErrorMessage() {
        // The \r\n splits the message into two lines.
        return "Процесс окончился неудачей. \r\nВозможно вы указали не подходящий файл.";
    }

    @Override
    protected final String getDoneMessage() {
        return null; // Nothing to say :)
    }
}
