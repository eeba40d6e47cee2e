package ru.bn.e.d.g.announcements;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Класс OkAction - кнопка подтверждения действий диалога
 */
public final class OkAction extends AbstractAction {

    private CalendarDialog dialog;

    public OkAction(CalendarDialog dialog) {
        super();
        this.dialog = dialog;
        putValue(AbstractAction.NAME, "Готово");
    }

    /**
     * Подтверждает изменения диалога и завершает его
     *
     * @param e событие действия
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // The flag is set before hiding, so it is already true when the caller checks isConfirmed
        // after the dialog disappears.
        dialog.confirmed = true;
        dialog.setVisible(false);
    }
}
