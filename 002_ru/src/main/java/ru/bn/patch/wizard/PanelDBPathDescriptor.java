/*
 * A wizard step that binds PanelDBPath to the shared model's database path. Just before the page
 * shows, the stored path is written into the field; just before it hides, the field is read back
 * as an absolute path. Next leads to the work-and-log step and Back to the directory step.
 */
package ru.bn.patch.wizard;

import com.nexes.wizard.WizardPanelDescriptor;

import org.apache.log4j.Logger;

public class PanelDBPathDescriptor extends WizardPanelDescriptor {
	public static final String IDENTIFIER = PanelDBPathDescriptor.class
			.getName();

	private final PatchWizardModel model;

	private PanelDBPath panelDBPath;

	public PanelDBPathDescriptor(PatchWizardModel patchWizardModel) {
		this.model = patchWizardModel;

		panelDBPath = new PanelDBPath();
		setPanelDescriptorIdentifier(IDENTIFIER);
		setPanelComponent(panelDBPath);
	}

	@Override
	public Object getNextPanelDescriptor() {
		return PanelWorkAndLogDescriptor.IDENTIFIER;
	}

	@Override
	public Object getBackPanelDescriptor() {
		return PanelDirectotoryChooserDescriptor.IDENTIFIER;
	}

	@Override
	public void aboutToDisplayPanel() {
		panelDBPath.getFileChooser().setFile(model.getDbPath());
	}

	@Override
	public void aboutToHidePanel() {
		try {
			model.setDbPath(panelDBPath.getFileChooser().getFileString());
		} catch (Exception e) {
			logger.fatal("Ошибка обработки пути к БД", e);
		}
	}

	private static final Logger logger = Logger
			.getLogger(PanelDBPathDescriptor.class);

}
