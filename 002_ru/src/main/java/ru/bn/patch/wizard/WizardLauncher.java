/*
 * The entry point that builds and shows the patch wizard. It applies the system look and feel and
 * creates one PatchWizardModel, which it passes to all four step descriptors. It then registers
 * each descriptor under its IDENTIFIER and opens the dialog modally on the welcome step.
 */
package ru.bn.patch.wizard;

import com.nexes.wizard.Wizard;

import javax.swing.UIManager;

import org.apache.log4j.Logger;

public class WizardLauncher {

	private static final Logger logger = Logger
			.getLogger(WizardLauncher.class);

	public static void main(String[] args) {
		startWizard();
	}

	public static void startWizard() {
		logger.info("Запуск программы обновления...");

		try {
			// The look and feel is set before any component is built so the wizard picks it up. If
			// this fails, the stack trace is printed and the default look and feel stays in
			// effect.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Create and run wizard
		PatchWizardModel model = new PatchWizardModel();
		Wizard wizard = new Wizard();
		wizard.getDialog().setTitle("Обновление InfoBn 3.2.7m -> 3.2.8");

		PanelWelcomeDescriptor panelWelcomeDescriptor = new PanelWelcomeDescriptor(
				model);
		wizard.registerWizardPanel(PanelWelcomeDescriptor.IDENTIFIER,
				panelWelcomeDescriptor);

		PanelDirectotoryChooserDescriptor panelDirectotoryChooserDescriptor = new PanelDirectotoryChooserDescriptor(
				model);
		wizard.registerWizardPanel(
				PanelDirectotoryChooserDescriptor.IDENTIFIER,
				panelDirectotoryChooserDescriptor);

		PanelDBPathDescriptor panelDBPathDescriptor = new PanelDBPathDescriptor(
				model);
		wizard.registerWizardPanel(PanelDBPathDescriptor.IDENTIFIER,
				panelDBPathDescriptor);

		PanelWorkAndLogDescriptor panelWorkAndLogDescriptor = new PanelWorkAndLogDescriptor(
				model);
		wizard.registerWizardPanel(PanelWorkAndLogDescriptor.IDENTIFIER,
				panelWorkAndLogDescriptor);

		wizard.setCurrentPanel(PanelWelcomeDescriptor.IDENTIFIER);
		wizard.showModalDialog();

	}

}
