/*
 * Swing action that asks the print settings panel's tab controller to apply one group's fonts to
 * all rubrics, by sending a GroupFontsChangingRequest that reads groupName from this action.
 */
package ru.bn.e.d.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class ApplyFontsToAllAction extends AbstractAction {
    /**
     * Package-visible so GroupFontsChangingRequest can read it; when it is null the action does
     * nothing.
     */
    String groupName;
    private PrintSettingsPanel controller;

    public ApplyFontsToAllAction(PrintSettingsPanel newController,
                                 String columnOrder) {
        controller = newController;
        groupName = columnOrder;

        putValue("Name", "Применить ко всем рубрикам");
        putValue("ShortDescription",
                "Такие же шрифты будут у всех рубрик");
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        if (groupName != null) {
            SettingChange changeEvent = new GroupFontsChangingRequest(this);
            controller.tabController.handleChange(changeEvent);
        }
    }
}
