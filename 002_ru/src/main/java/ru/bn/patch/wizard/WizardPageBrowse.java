/*
 * A panel with a placeholder-text label above a bare, lazily created button. It uses the same
 * two-row GridBag scheme as the path pages.
 */
package ru.bn.patch.wizard;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class WizardPageBrowse extends JPanel {

	private static final long serialVersionUID = 1L;
	private JButton jButtonBrowse = null;
	private JLabel jLabel = null;

	public WizardPageBrowse() {
		super();
		initialize();
	}

	private void initialize() {
		GridBagConstraints gridBagConstraintsTop = new GridBagConstraints();
		gridBagConstraintsTop.gridx = 0;
		gridBagConstraintsTop.weightx = 1.0D;
		gridBagConstraintsTop.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraintsTop.insets = new Insets(0, 0, 5, 0);
		gridBagConstraintsTop.ipadx = 0;
		gridBagConstraintsTop.gridy = 0;
		jLabel = new JLabel();
		jLabel.setText("JLabel");
		GridBagConstraints gridBagConstraintsBottom = new GridBagConstraints();
		gridBagConstraintsBottom.gridx = 0;
		gridBagConstraintsBottom.fill = GridBagConstraints.BOTH;
		gridBagConstraintsBottom.anchor = GridBagConstraints.SOUTH;
		gridBagConstraintsBottom.weightx = 1.0D;
		gridBagConstraintsBottom.gridy = 2;

		setSize(380, 164);
		setLayout(new GridBagLayout());
		// GridBagLayout places cells by gridy, not by the order they are added, so the button
		// added first still sits below the label in row 0. The empty row 1 takes no height.
		add(getJButtonBrowse(), gridBagConstraintsBottom);
		add(jLabel, gridBagConstraintsTop);
	}

	private JButton getJButtonBrowse() {
		if (jButtonBrowse == null) {
			jButtonBrowse = new JButton();
		}
		return jButtonBrowse;
	}

}
