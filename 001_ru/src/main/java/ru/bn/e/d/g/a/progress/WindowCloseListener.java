/*
 * Handles the task dialog's window events. Closing disposes the dialog once it is closable and
 * otherwise asks for cancellation. Opening starts the worker when auto-start is on.
 */
package ru.bn.e.d.g.a.progress;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseListener extends WindowAdapter {
    private TaskDialog dialog;

    @Override
    public final void windowClosing(WindowEvent e) {
        if (dialog.isClosable()) {
            dialog.closeDialog();
        } else {
            // If the task is running and cannot be cancelled, the close request is ignored,
            // because the dialog is set to do nothing on close.
            if (dialog.getWorker().isCancellable()) {
                dialog.pause();
            }
        }
    }

    @Override
    public final void windowOpened(WindowEvent e) {
        if (dialog.autoStart) {
            dialog.doneButton.setEnabled(false);
            dialog.cancelButton.setEnabled(false);
            dialog.closable = false;
            dialog.worker.execute();
            dialog.onStart();
        }
    }

    private WindowCloseListener(TaskDialog dialog) {
        super();

        this.dialog = dialog;
    }

    WindowCloseListener(TaskDialog dialog, byte marker) {
        this(dialog);
    }

}
