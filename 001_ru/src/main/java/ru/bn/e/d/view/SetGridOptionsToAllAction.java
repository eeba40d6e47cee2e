/*
 * Swing action that sends a GroupGridOptionsRequest to the print settings panel's tab controller,
 * asking that the grid setting in the given check box be applied to all rubrics.
 */
package ru.bn.e.d.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;

public final class SetGridOptionsToAllAction extends AbstractAction {
    /**
     * Package-visible so GroupGridOptionsRequest can read the box state when the change is
     * handled.
     */
    JCheckBox gridCheckBox;
    private PrintSettingsPanel controller;

    public SetGridOptionsToAllAction(PrintSettingsPanel newController,
                                     JCheckBox newGridCheckBox) {
        controller = newController;
        gridCheckBox = newGridCheckBox;

        putValue("Name", "Так же для всех рубрик");
        putValue("ShortDescription",
                "Устанавливает такие же опции для всех рубрик");
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        SettingChange changeEvent = new GroupGridOptionsRequest(this);
        controller.tabController.handleChange(changeEvent);
    }
}
