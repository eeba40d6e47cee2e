/*
 * Close button handler that disposes the registration file dialog, closing it and freeing its
 * window resources without asking for confirmation.
 */
package ru.bn.e.d.g.announcements;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class CloseButtonListener implements ActionListener {

    private RegistrationFileDialog dialog;

    public CloseButtonListener(RegistrationFileDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent actionevent) {
        dialog.dispose();
    }

}
