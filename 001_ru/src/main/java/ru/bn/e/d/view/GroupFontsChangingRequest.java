/*
 * Setting change named "groupFontsChanging" whose only argument is the action's group name, read
 * when arguments() runs rather than at construction.
 */
package ru.bn.e.d.view;

final class GroupFontsChangingRequest implements SettingChange {
    private ApplyFontsToAllAction action;

    GroupFontsChangingRequest(ApplyFontsToAllAction newAction) {
        action = newAction;
    }

    @Override
    public final Object[] arguments() {
        return new Object[] { action.groupName };
    }

    @Override
    public final String eventName() {
        return "groupFontsChanging";
    }
}
