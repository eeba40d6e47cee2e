/*
 * The wizard page body for entering a path: an HTML prompt from Settings sits above a
 * directories-only BrowseFileChooser. The chooser is exposed through getFileChooser so its
 * descriptor can fill in the path and read it back.
 */
package ru.bn.patch.wizard;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

import ru.bn.patch.Settings;

public class PanelDBPath extends JPanel {

	private static final long serialVersionUID = 1L;

	private BrowseFileChooser fileChooser;

	public PanelDBPath() {
		super();
		initialize();
	}

	private void initialize() {
		GridBagConstraints gridBagConstraintsTop = new GridBagConstraints();
		gridBagConstraintsTop.gridx = 0;
		gridBagConstraintsTop.weightx = 1.0D;
		gridBagConstraintsTop.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraintsTop.gridy = 0;
		gridBagConstraintsTop.insets = new Insets(0, 0, 5, 0);
		GridBagConstraints gridBagConstraintsBottom = new GridBagConstraints();
		gridBagConstraintsBottom.gridx = 0;
		gridBagConstraintsBottom.fill = GridBagConstraints.BOTH;
		gridBagConstraintsBottom.anchor = GridBagConstraints.SOUTH;
		gridBagConstraintsBottom.weightx = 1.0D;
		// Only rows 0 and 2 are used; the empty row 1 takes no height, so the label's 5-pixel
		// bottom inset is the only gap. Both cells have weightx 1 and fill across the full width.
		gridBagConstraintsBottom.gridy = 2;

		setLayout(new GridBagLayout());

		JLabel label = new JLabel(Settings.getHtml("DBPath"));
		fileChooser = new BrowseFileChooser();
		fileChooser.setDirectories_only(true);
		add(label, gridBagConstraintsTop);

		add(fileChooser, gridBagConstraintsBottom);
	}

	public BrowseFileChooser getFileChooser() {
		return fileChooser;
	}
}
