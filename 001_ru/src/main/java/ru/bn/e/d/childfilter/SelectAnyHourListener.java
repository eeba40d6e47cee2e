/*
 * Clears the hour choice of one HourFilterPanel by selecting its hidden anyHourButton, which
 * shares the hour buttons' ButtonGroup.
 */
package ru.bn.e.d.childfilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Сбрасывает выбор.
 */

final class SelectAnyHourListener implements ActionListener {
    private HourFilterPanel panel;

    SelectAnyHourListener(final HourFilterPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        panel.anyHourButton.setSelected(true);
    }
}
