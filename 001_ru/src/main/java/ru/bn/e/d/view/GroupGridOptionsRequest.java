/*
 * Setting change named "groupGridOptions" that carries the grid check box state as a Boolean.
 */
package ru.bn.e.d.view;

final class GroupGridOptionsRequest implements SettingChange {
    private SetGridOptionsToAllAction action;

    GroupGridOptionsRequest(SetGridOptionsToAllAction newAction) {
        action = newAction;
    }

    @Override
    public final Object[] arguments() {
        // The state is read when arguments() runs, so it shows the box at handling time, not at
        // construction.
        Boolean gridState = Boolean.valueOf(action.
                                            gridCheckBox.isSelected());

        return new Object[] { gridState };
    }

    @Override
    public final String eventName() {
        return "groupGridOptions";
    }
}
