/*
 * Starts the dialog's worker when Start is pressed, with the same steps the window-open handler
 * runs for auto-start.
 */
package ru.bn.e.d.g.a.progress;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StartListener implements ActionListener {
    private TaskDialog dialog;

    StartListener(TaskDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.doneButton.setEnabled(false);
        dialog.cancelButton.setEnabled(false);
        // With closable cleared, closing the window requests cancellation instead of disposing,
        // until a final worker state sets it back.
        dialog.closable = false;
        dialog.worker.execute();
        dialog.onStart();
    }

}
