/*
 * Action listener for the Cancel button: each press disposes the owning task dialog through
 * closeDialog.
 */
package ru.bn.e.d.g.a.progress;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener implements ActionListener {
    private TaskDialog dialog;

    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.closeDialog();
    }

    CancelListener(TaskDialog dialog) {
        super();
        this.dialog = dialog;
    }

}
