/*
 * Cancel button handler: it runs the dialog's onCancel first and then hides the dialog, which lets
 * a caller blocked in a modal setVisible(true) resume.
 */
package ru.bn.e.d.g.announcements;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class CancelListener implements ActionListener {

	private OkCancelDialog dialog;

	public CancelListener(OkCancelDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent actionevent) {
		dialog.onCancel();
		dialog.setVisible(false);
	}

}
