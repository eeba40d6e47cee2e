/*
 * Selects a fixed radio button each time its button is pressed. PrivateOwnerFilterPanel uses it to
 * return its ButtonGroup to the no-filter choice.
 */
package ru.bn.e.d.childfilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

final class ResetActionListener implements ActionListener {
    private final JRadioButton radioToSelect;

    ResetActionListener(PrivateOwnerFilterPanel control, JRadioButton toPressOnReset) {
        this.radioToSelect = toPressOnReset;

    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.radioToSelect.setSelected(true);
    }
}
