/*
 * Shows the progress of an advertisement import run by an ImportWorker. One progress bar carries
 * the worker's status text and percentage, and five labels show running counts read from a
 * ProgressCounts value. createInfoPanel builds the widgets, setStatus and setProgress feed the
 * bar, onPropertyValue refreshes every count label, and onDone stops the bar's animation. The
 * constructor adjusts the title and the deleted-count label by connection type, so it relies on
 * the widgets already existing when the superclass constructor returns.
 */
package ru.bn.e.d.g.a.progress;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import actions.MainFrame;
import ru.bn.e.d.advertisements.ImportWorker;
import ru.bn.e.d.advertisements.ProgressCounts;

public final class AdLoadDialog extends TaskDialog {

    private JProgressBar progressBar;
    private JLabel addedLabel;
    private JLabel incorrectLabel;
    private JLabel updatedLabel;
    private JLabel deletedLabel;
    private JLabel outdatedLabel;

    /**
     * The initializer runs only after the superclass constructor returns, so this set is still
     * null while createInfoPanel runs and must not be touched from there.
     */
    private Collection selectedIds = new HashSet();


    public AdLoadDialog(MainFrame context, ImportWorker worker, int connectionType, Collection selectedIds) {
        super(context, worker);

        // connection type 1: loading into the KV database
        deletedLabel.setVisible(connectionType == 1);

        // addAll copies the caller's elements into this dialog's own set, so later changes to the
        // caller's collection are not seen here, and duplicates collapse to one entry.
        this.selectedIds.addAll(selectedIds);

        String title = "Загрузка объявлений";
        // Type 1 gives the title "Загрузка объявлений в базу КВ"; any other type keeps the shorter
        // title.
        if (connectionType == 1) {
            title += " в базу КВ";
        }
        setTitle(title);
    }

    @Override
    protected final JPanel createInfoPanel() {
        JPanel panel = new JPanel(new GridBagLayout());

        progressBar = new JProgressBar();
        progressBar.setStringPainted(true);
        // The bar animates from creation until onDone, so values passed to setProgress before then
        // are not visible as a filled bar.
        progressBar.setIndeterminate(true);

        // Starting texts use the same prefixes that onPropertyValue writes, with zero counts.
        addedLabel = new JLabel("Добавленных: 0   ");
        incorrectLabel = new JLabel("Некорректных: 0   ");

        updatedLabel = new JLabel("Обновленных: 0   ");
        deletedLabel = new JLabel("Удаленных по уведомлению: 0   ");
        outdatedLabel = new JLabel("Устаревших: 0   ");

        GridBagConstraints c;

        // Two-column grid: the bar spans both columns in row 0, added/updated sit in row 1,
        // incorrect/outdated in row 2, and deleted spans both columns in row 3.
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 2;
        c.weightx = 1;
        c.weighty = 0.2;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets.bottom = 32;
        panel.add(progressBar, c);

        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        c.weighty = 0.2;
        c.insets.bottom = 24;
        c.insets.right = 64;
        c.anchor = GridBagConstraints.LINE_START;
        panel.add(addedLabel, c);

        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 1;
        c.weighty = 0.2;
        c.insets.bottom = 24;
        c.anchor = GridBagConstraints.LINE_START;
        panel.add(updatedLabel, c);

        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 2;
        c.weighty = 0.2;
        c.insets.right = 64;
        c.insets.bottom = 24;
        c.anchor = GridBagConstraints.LINE_START;
        panel.add(incorrectLabel, c);

        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 2;
        c.weighty = 0.2;
        c.insets.bottom = 24;
        c.anchor = GridBagConstraints.LINE_START;
        panel.add(outdatedLabel, c);

        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 3;
        c.gridwidth = 2;
        c.weighty = 0.2;
        // No anchor is set, so this label takes the default CENTER position across both columns.
        panel.add(deletedLabel, c);

        panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));

        return panel;
    }

    @Override
    protected final void setStatus(String message) {
        // A null message leaves the previous text on the bar.
        if (message != null) {
            progressBar.setString(message);
        }
    }

    @Override
    protected final void setProgress(int progress) {
        progressBar.setValue(progress);
    }

    @Override
    protected final void onDone() {
        progressBar.setIndeterminate(false);
    }

    @Override
    protected final void onPropertyValue(Object value) {
        // This assumes every value the worker publishes is a ProgressCounts. Any other type throws
        // ClassCastException, and null fails on the first getter.
        ProgressCounts counts = (ProgressCounts) value;

        // The "added" label shows getTotal rather than a separate added count.
        addedLabel.setText("Добавленных: " + counts.getTotal());
        incorrectLabel.setText("Некорректных: " + counts.getErroneous());

        updatedLabel.setText("Обновленных: " + counts.getUpdated());
        deletedLabel.setText("Удаленных по уведомлению: " + counts.getDeleted());
        outdatedLabel.setText("Устаревших: " + counts.getOutdated());
    }

    @Override
    protected final String getCancelMessage() {
        // Cancel and done messages are null here; only the error message has text.
        return null;
    }

    @Override
    protected final String getErrorMessage() {
        return "Произошла ошибка. Процесс окончился неудачей";
    }

    @Override
    protected final String getDoneMessage() {
        return null;
    }
}
