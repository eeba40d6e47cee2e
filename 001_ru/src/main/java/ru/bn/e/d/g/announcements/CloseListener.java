/*
 * Handles the window close box of an OkCancelDialog: with askOnClose set, it queues a
 * CloseConfirmationTask on the event thread; otherwise it cancels and hides the dialog like the
 * Cancel button.
 */
package ru.bn.e.d.g.announcements;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

final class CloseListener extends WindowAdapter {
    OkCancelDialog dialog;

    CloseListener(OkCancelDialog dialog) {
        this.dialog = dialog;
    }

    public void windowClosing(WindowEvent windowevent) {
        if (dialog.askOnClose)
            SwingUtilities.invokeLater(new CloseConfirmationTask(this));
        else {
            dialog.onCancel();
            dialog.setVisible(false);
        }
    }
}
