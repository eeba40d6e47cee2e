/*
 * Modal dialog base that lays out subclass-built field content above a confirm and cancel button
 * row, and records whether the user confirmed. Constructors and setData copy the data's entries
 * into a descriptor list and then build the layout, and subclasses supply buildContent and
 * collectData. A caller shows the dialog, which blocks until confirm or cancel hides it, then
 * checks isConfirmed before reading collectData.
 */
package ru.bn.form.model.swing;

import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

import ru.bn.form.model.FieldDescriptor;
import ru.bn.form.model.FormData;

public abstract class FormDialog extends JDialog {
	private boolean confirmed = false;
	private List descriptors = new LinkedList();
	private JButton okButton;
	/**
	 * Only the private constructor sets this, so every public constructor leaves labels before
	 * fields.
	 */
	private Boolean labelsAfter = false;

	public FormDialog() {
		super();
	}

	public FormDialog(FormData data) {
		this(data, false);
	}

	private FormDialog(FormData data, Boolean labelsAfter) {
		super();
		this.labelsAfter = labelsAfter;
		for (Iterator i = data.entryIterator();i.hasNext();)
			addDescriptor((FieldDescriptor) i.next());
		
		buildLayout(data);
	}

	public FormDialog(Frame frame, FormData data) {
		super(frame);
		for (Iterator i = data.entryIterator(); i.hasNext();) {
			addDescriptor((FieldDescriptor) i.next());
		}
		buildLayout(data);
	}

	/**
	 * Each call installs a fresh grid-bag content pane, so a rebuild from setData discards the
	 * previous fields. Content in row 0 takes all extra space, and buttons in row 1 stretch only
	 * horizontally. createButtons must run before setDefaultButton because it assigns okButton.
	 * buildContent runs during the superclass constructor, before subclass field initializers.
	 */
	private void buildLayout(FormData data) {
		JPanel dialogPanel = new JPanel();
		dialogPanel.setLayout(new GridBagLayout());
		setContentPane(dialogPanel);

		final JComponent dialogContent = buildContent(data);
		final Container dialogButtons = createButtons();

		GridBagConstraints c;
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 100.00;
		c.weighty = 100.00;
		c.fill = GridBagConstraints.BOTH;
		add(dialogContent, c);

		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(dialogButtons, c);

		getRootPane().setDefaultButton(okButton);
		pack();
		// Being modal makes setVisible(true) block until confirm or cancel hides the dialog.
		setModal(true);
	}

	protected abstract JComponent buildContent(FormData data);

	private Container createButtons() {
		Box dialogButtons = Box.createHorizontalBox();
		okButton = new JButton(new ConfirmAction(this));
		dialogButtons.add(okButton);

		dialogButtons.add(Box.createHorizontalStrut(12));

		JButton cancelButton = new JButton(new CancelAction(this));
		dialogButtons.add(cancelButton);

		dialogButtons.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		return dialogButtons;
	}

	protected final void confirm() {
		this.confirmed = true;
		this.setVisible(false);
	}

	protected final void cancel() {
		this.confirmed = false;
		this.setVisible(false);
	}

	public abstract FormData collectData();

	public final Boolean isConfirmed() {
		return confirmed;
	}

	protected final Boolean isLabelsAfter() {
		return labelsAfter;
	}

	protected final void addDescriptor(FieldDescriptor desc) {
		descriptors.add(desc);
	}

	protected final Iterator descriptorIterator() {
		return descriptors.iterator();
	}

	protected final FieldDescriptor getDescriptor(int index) {
		return (FieldDescriptor) descriptors.get(index);
	}

	/**
	 * Clears confirmation and the descriptor list before rebuilding, so a reused dialog starts
	 * unconfirmed and keeps none of the previous data's descriptors.
	 */
	public final void setData(FormData data) {
		confirmed = false;
		descriptors.clear();
		for (Iterator i = data.entryIterator();i.hasNext();)
			addDescriptor((FieldDescriptor) i.next());
		buildLayout(data);
	}
}
