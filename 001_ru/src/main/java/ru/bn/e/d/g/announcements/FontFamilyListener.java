package ru.bn.e.d.g.announcements;

import java.awt.Font;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Слушатель изменения выбранного семейства шрифта
 */
final class FontFamilyListener implements ListSelectionListener {

    private FontChooserDialog dialog;

    /**
     * Конструктор класса FontFamilyListener
     *
     * @param dialog диалог, с которым происходит взаимодействие
     */
    FontFamilyListener(FontChooserDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Обработчик изменения выбранного семейства шрифтов
     *
     * @param e событие выбора списка
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        String value = (String) dialog.familyList.getSelectedValue();
        // Style and size are kept and only the family is replaced. With no adjusting check, this
        // runs on every selection event, so the preview follows the list as it moves.
        dialog.currentFont = new Font(value, dialog.currentFont.getStyle(), dialog.currentFont.getSize());
        dialog.previewPane.setText(FontChooserDialog.buildPreviewHtml(dialog.currentFont));
    }

}
