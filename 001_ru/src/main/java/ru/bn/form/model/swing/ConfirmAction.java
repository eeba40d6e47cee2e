/*
 * Button action that calls confirm on its FormDialog, which marks it confirmed and hides it; the
 * dialog installs it as default button.
 */
package ru.bn.form.model.swing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

final class ConfirmAction extends AbstractAction {
	private FormDialog dialog;

	public ConfirmAction(FormDialog dialog) {
		super();
		this.dialog = dialog;
		this.putValue(Action.NAME, "Готово");
	}

	public final void actionPerformed(ActionEvent e) {
		dialog.confirm();
	}
}
