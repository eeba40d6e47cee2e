/*
 * Keeps the owner-name field in step with the text-search radio: selecting the radio enables the
 * field, and deselecting it clears the text and disables it.
 */
package ru.bn.e.d.childfilter;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class OwnerToggleListener implements ItemListener {
    private PrivateOwnerFilterPanel control;

    OwnerToggleListener(PrivateOwnerFilterPanel aControl) {
        this.control = aControl;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            this.control.ownerNameField.setEnabled(true);
        } else {
            // Clearing before disabling means a stale name can't leak into a later condition.
            this.control.ownerNameField.setText("");
            this.control.ownerNameField.setEnabled(false);
        }
    }
}
