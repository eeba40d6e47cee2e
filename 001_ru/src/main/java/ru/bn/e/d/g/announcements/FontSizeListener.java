/*
 * Rebuilds the chooser dialog's current font with the size selected in its size list, keeping
 * family and style, then refreshes the HTML preview.
 */
package ru.bn.e.d.g.announcements;

import java.awt.Font;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class FontSizeListener implements ListSelectionListener {
    private FontChooserDialog dialog;

    @Override
    public final void valueChanged(ListSelectionEvent e) {
        // Expects a selected Integer; with no selection this is null and the current font is kept.
        Integer size = (Integer) dialog.sizeList.getSelectedValue();
        if (size == null) {
            return;
        }
        // Font is immutable, so a new instance replaces the shared currentFont, which the style
        // listener also reads and replaces.
        dialog.currentFont = new Font(dialog.currentFont.getFamily(), dialog.currentFont.getStyle(), size.intValue());
        dialog.previewPane.setText(FontChooserDialog.buildPreviewHtml(dialog.currentFont));
    }

    private FontSizeListener(FontChooserDialog dialog) {
        super();

        this.dialog = dialog;
    }

    FontSizeListener(FontChooserDialog dialog, byte marker) {
        this(dialog);
    }

}
