package ru.bn.e.d.g.announcements;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Действия, выполняемые при нажатии по кнопке "OK" диалога
 */
public final class ConfirmListener implements ActionListener {

    private FontChooserDialog dialog;

    /**
     * Конструктор класса ConfirmListener
     *
     * @param dialog диалог выбора шрифта
     */
    public ConfirmListener(FontChooserDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Описывает действия, которые произойдут в ответ на активизацию кнопки
     *
     * @param e событие действия
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Apart from setSelectedFont, this is the only place that commits the working font. The
        // dialog is hidden, not disposed, so callers can read getSelectedFont afterwards.
        dialog.selectedFont = dialog.currentFont;
        dialog.setVisible(false);
    }

}
