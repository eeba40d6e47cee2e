package ru.bn.e.d.g.announcements;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Класс CancelAction - кнопка отмены действия диалога
 */
public final class CancelAction extends AbstractAction {

    private CalendarDialog dialog;

    public CancelAction(CalendarDialog dialog) {
        super();
        this.dialog = dialog;
        putValue(AbstractAction.NAME, "Отмена");
    }

    /**
     * Прекращает любые изменения в диалоге и закрывает его
     *
     * @param e событие действия
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // This only hides the dialog. It does not change confirmed, and the dialog can be shown
        // again.
        dialog.setVisible(false);
    }
}
