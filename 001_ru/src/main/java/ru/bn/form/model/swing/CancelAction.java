/*
 * Button action that calls cancel on its FormDialog, which hides the dialog with confirmed
 * cleared.
 */
package ru.bn.form.model.swing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

final class CancelAction extends AbstractAction {
	private FormDialog dialog;

	public CancelAction(FormDialog dialog) {
		super();
		this.dialog = dialog;
		this.putValue(Action.NAME, "Отмена");
	}

	public final void actionPerformed(ActionEvent e) {
		dialog.cancel();
	}
}
