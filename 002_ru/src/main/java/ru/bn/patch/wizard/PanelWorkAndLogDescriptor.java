/*
 * The last wizard step runs the database patch while the shared log panel is on screen. Next and
 * Back are disabled before the page appears. Once it is showing, a background thread clears the
 * log, disables Cancel, patches the path held in the model, and then enables Next, whose target is
 * FINISH.
 */
package ru.bn.patch.wizard;

import javax.swing.SwingUtilities;

import com.nexes.wizard.WizardPanelDescriptor;

import org.apache.log4j.Logger;

import ru.bn.patch.Patch;
import ru.dorrevel.swinglog.MyAppender;

public class PanelWorkAndLogDescriptor extends WizardPanelDescriptor {
	public static final String IDENTIFIER = PanelWorkAndLogDescriptor.class
			.getName();
	PanelWorkAndLog panelWorkAndLog;
	private final PatchWizardModel model;

	public PanelWorkAndLogDescriptor(PatchWizardModel model) {
		this.model = model;
		panelWorkAndLog = new PanelWorkAndLog();
		setPanelDescriptorIdentifier(IDENTIFIER);
		setPanelComponent(panelWorkAndLog);
	}

	@Override
	public Object getNextPanelDescriptor() {
		return WizardPanelDescriptor.FINISH;
	}

	@Override
	public Object getBackPanelDescriptor() {
		return PanelDirectotoryChooserDescriptor.IDENTIFIER;
	}

	private static final Logger logger = Logger
			.getLogger(PanelWorkAndLogDescriptor.class);

	@Override
	public void displayingPanel() {
		Thread thread = new Thread() {
			public void run() {
				try {
					// Each display of the page starts with an empty log, cleared on the event
					// thread ahead of the lines that the patch logs there.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							MyAppender.panelLog.clear();
						}
					});
					// Cancel stays off for the whole patch run. On failure it is turned back on
					// while Next stays off, so Cancel is the button left to leave the wizard.
					getWizard().setCancelButtonEnabled(false);
					Patch.patchDB(model.getDbPath());
					getWizard().setNextFinishButtonEnabled(true);
				} catch (Exception ex) {
					logger.error(
							"Ошибка при обновлении БД. Обратитесь в службу технической поддержки.",
							ex);
					getWizard().setCancelButtonEnabled(true);
				}
			}
		};
		// Running the patch off the event thread keeps the dialog responsive while it works.
		thread.start();
	}

	@Override
	public void aboutToDisplayPanel() {
		getWizard().setNextFinishButtonEnabled(false);
		getWizard().setBackButtonEnabled(false);
	}

	@Override
	public void aboutToHidePanel() {
	}

}
