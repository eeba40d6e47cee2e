/*
 * Rebuilds the chooser dialog's current font with the style value of the selected FontChoice,
 * keeping family and size, then refreshes the preview.
 */
package ru.bn.e.d.g.announcements;

import java.awt.Font;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class FontStyleListener implements ListSelectionListener {
    private FontChooserDialog dialog;

    @Override
    public final void valueChanged(ListSelectionEvent e) {
        // Assumes a FontChoice is selected and its value is non-null; there is no check here for
        // an empty selection.
        final FontChoice fc = (FontChoice) dialog.styleList.getSelectedValue();
        final Integer style = fc.getValue();
        dialog.currentFont = new Font(dialog.currentFont.getFamily(), style.intValue(), dialog.currentFont.getSize());
        dialog.previewPane.setText(FontChooserDialog.buildPreviewHtml(dialog.currentFont));
    }

    private FontStyleListener(FontChooserDialog dialog) {
        super();

        this.dialog = dialog;
    }

    FontStyleListener(FontChooserDialog dialog, byte marker) {
        this(dialog);
    }

}
