/*
 * Forwards the state of the print-grid check box to the settings panel's tab controller as a
 * printGrid or a dontPrintGrid change.
 */
package ru.bn.e.d.view;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class PrintGridListener implements ItemListener
{

    private PrintSettingsPanel owner;

    PrintGridListener(final PrintSettingsPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public final void itemStateChanged(final ItemEvent event)
    {
        // 1 is ItemEvent.SELECTED; a DESELECTED event sends dontPrintGrid instead.
        if (event.getStateChange() == 1) {
            this.owner.tabController.handleChange(new PrintGridCommand(this));
        }
        else {
            this.owner.tabController.handleChange(new DontPrintGridCommand(this));
        }
    }
}
