/*
 * Resets its DateRangePanel whenever the bound button fires; the panel to clear is fixed at
 * construction.
 */
package ru.bn.e.d.childfilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PickerRefreshListener implements ActionListener {
    private DateRangePanel picker;

    PickerRefreshListener(final DateRangePanel picker) {
        this.picker = picker;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        picker.reset();
    }
}
