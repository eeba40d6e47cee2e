/*
 * Stand-in for com.nexes.wizard.WizardPanelDescriptor (the page of the Nexes Swing wizard, not served by
 * any registry), written from part 002's callers alone: one page of a Wizard, with its identifier, its
 * component and the hooks the Wizard calls when it changes page.
 */
package com.nexes.wizard;

import java.awt.Component;

public class WizardPanelDescriptor {

    /** Returned by getNextPanelDescriptor on the last page: Next reads "Finish" and ends the wizard. */
    public static final Object FINISH = "FINISH";

    Wizard wizard;
    Object identifier;
    Component component;

    public WizardPanelDescriptor() {
    }

    public WizardPanelDescriptor(Object id, Component panel) {
        identifier = id;
        component = panel;
    }

    public final void setPanelDescriptorIdentifier(Object id) {
        identifier = id;
    }

    public final void setPanelComponent(Component panel) {
        component = panel;
    }

    public final Wizard getWizard() {
        return wizard;
    }

    public Object getNextPanelDescriptor() {
        return null;
    }

    public Object getBackPanelDescriptor() {
        return null;
    }

    public void aboutToDisplayPanel() {
    }

    public void displayingPanel() {
    }

    public void aboutToHidePanel() {
    }
}
