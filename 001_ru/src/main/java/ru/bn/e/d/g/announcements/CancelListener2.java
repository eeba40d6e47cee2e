package ru.bn.e.d.g.announcements;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Действия, выполняемые при нажатии по кнопке "Отмена"
 */
public final class CancelListener2 implements ActionListener {

    private FontChooserDialog dialog;

    /**
     * Конструктор класса CancelListener2
     *
     * @param dialog диалог выбора шрифта
     */
    public CancelListener2(FontChooserDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Описывает действия, которые произойдут в ответ на активизацию кнопки
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // The dialog is hidden without copying currentFont, so getSelectedFont still returns the
        // previously committed font. currentFont keeps the abandoned edits.
        dialog.setVisible(false);
    }
}
