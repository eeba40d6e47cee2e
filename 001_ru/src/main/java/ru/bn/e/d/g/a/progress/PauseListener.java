/*
 * Each press of the interrupt button asks the dialog to cancel its worker, and a PlainException
 * from that request is ignored.
 */
package ru.bn.e.d.g.a.progress;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PauseListener implements ActionListener {
    private TaskDialog dialog;

    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.pause();
    }

    PauseListener(TaskDialog dialog) {
        super();
        this.dialog = dialog;
    }

}
