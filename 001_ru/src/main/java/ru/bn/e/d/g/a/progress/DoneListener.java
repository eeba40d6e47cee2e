/*
 * Action listener for the Done button: each press disposes the owning task dialog through its
 * dismiss method.
 */
package ru.bn.e.d.g.a.progress;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DoneListener implements ActionListener {
    private TaskDialog dialog;

    DoneListener(TaskDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.dismiss();
    }

}
