/*
 * Clears the day or evening choice of one DayPeriodFilterPanel by selecting its hidden allButton,
 * which shares their ButtonGroup.
 */
package ru.bn.e.d.childfilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Сбрасывает выбор периода суток.
 */

final class SelectAllPeriodsListener implements ActionListener {
    private DayPeriodFilterPanel panel;

    SelectAllPeriodsListener(final DayPeriodFilterPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        panel.allButton.setSelected(true);
    }
}
