package ru.bn.e.d.g.announcements;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Обработчик действий кнопки закрытия диалога
  */
final class CloseDialogListener implements ActionListener {

    private MessageDialog dialog;

    CloseDialogListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Производит закрытие диалога
     *
     * @param e событие действия
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // The dialog is disposed rather than hidden, so it is not meant to be shown again.
        dialog.dispose();
    }

}
