/*
 * A wizard step that checks the chosen folder as it changes and enables Next only while the model
 * accepts it. Edits to the path field call checkFolder(false), and an approved Browse selection
 * calls checkFolder(true). Both pass the folder to the shared model, which resolves a data file
 * from it. Back leads to the welcome step.
 */
package ru.bn.patch.wizard;

import com.nexes.wizard.WizardPanelDescriptor;

import org.apache.log4j.Logger;

import ru.dorrevel.common.Callback;

public class PanelDirectotoryChooserDescriptor extends WizardPanelDescriptor {
	private static final Logger logger = Logger
			.getLogger(PanelDirectotoryChooserDescriptor.class);
	public static final String IDENTIFIER = PanelDirectotoryChooserDescriptor.class
			.getName();
	PanelDirectotoryChooser panelDirectotoryChooser;
	private final PatchWizardModel model;

	public PanelDirectotoryChooserDescriptor(PatchWizardModel model) {
		this.model = model;
		panelDirectotoryChooser = new PanelDirectotoryChooser();
		panelDirectotoryChooser.getFileChooser().setFileSelectedCallback(
				new Callback() {
					@Override
					public void execute() {
						checkFolder(true);
					}
				});
		panelDirectotoryChooser.getFileChooser().setAnyChangeCallBack(
				new Callback() {
					@Override
					public void execute() {
						checkFolder(false);
					}
				});

		setPanelDescriptorIdentifier(IDENTIFIER);
		setPanelComponent(panelDirectotoryChooser);
	}

	/**
	 * Any exception from reading the field or from the model disables Next. warnPopup only decides
	 * whether a warning is logged, so typing stays quiet while a dialog choice reports the
	 * problem.
	 */
	protected void checkFolder(boolean warnPopup) {
		try {
			model.setSelectedInfoBNDirectory(panelDirectotoryChooser
					.getFileChooser().getFile());
			getWizard().setNextFinishButtonEnabled(true);
		} catch (Exception e) {
			if (warnPopup) {
				logger.warn("По указанному пути нет программы InfoBN, либо отсутствует файл базы InfoBN data.bnb.");
			}
			getWizard().setNextFinishButtonEnabled(false);
		}
	}

	@Override
	public Object getNextPanelDescriptor() {
		return PanelWorkAndLogDescriptor.IDENTIFIER;
	}

	@Override
	public Object getBackPanelDescriptor() {
		return PanelWelcomeDescriptor.IDENTIFIER;
	}

	@Override
	public void aboutToDisplayPanel() {
		// The folder is held statically in the model and starts from a fixed default path. setFile
		// triggers the any-change callback, so the preset path is checked and Next is set before
		// the page appears.
		String absolutePath = PatchWizardModel.getSelectedInfoBNDirectory()
				.getAbsolutePath();
		panelDirectotoryChooser.getFileChooser().setFile(absolutePath);

	}

	@Override
	public void aboutToHidePanel() {
	}

}
