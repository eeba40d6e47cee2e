/*
 * The first wizard step: it shows PanelWelcome, has no Back target, leads to the directory step,
 * and disables Back each time it is displayed.
 */
package ru.bn.patch.wizard;

import com.nexes.wizard.WizardPanelDescriptor;

public class PanelWelcomeDescriptor extends WizardPanelDescriptor {
	public static final String IDENTIFIER = PanelWelcome.class.getName();

	public PanelWelcomeDescriptor(PatchWizardModel model) {
		super(IDENTIFIER, new PanelWelcome());
	}

	@Override
	public Object getNextPanelDescriptor() {
		return PanelDirectotoryChooserDescriptor.IDENTIFIER;
	}

	@Override
	public Object getBackPanelDescriptor() {
		return null;
	}

	@Override
	public void aboutToDisplayPanel() {
		super.aboutToDisplayPanel();
		getWizard().setBackButtonEnabled(false);
	}
}
