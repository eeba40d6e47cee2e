/*
 * Enables a set of radio buttons while the watched item is selected. On deselection it selects the
 * first radio and then disables them all. The array is copied at construction.
 */
package ru.bn.e.d.childfilter;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;

import javax.swing.JRadioButton;

public final class RadioEnableListener implements ItemListener {

    private JRadioButton[] radios;

    public RadioEnableListener(ChildrenFilterPanel aControl, JRadioButton[] members) {
        radios = Arrays.copyOf(members, members.length);
    }


    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            for (int i = 0; i < radios.length; i++) {
                radios[i].setEnabled(true);
            }
        } else {
            // The array must hold at least one radio, because index 0 is read here. Selecting it
            // first leaves a defined choice before the group is disabled.
            radios[0].setSelected(true);
            for (int i = 0; i < radios.length; i++) {
                radios[i].setEnabled(false);
            }
        }
    }
}
