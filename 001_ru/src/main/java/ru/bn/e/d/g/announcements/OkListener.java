/*
 * OK button handler that hands control to the dialog's submit, which either hides the dialog or
 * calls onRejected.
 */
package ru.bn.e.d.g.announcements;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class OkListener implements ActionListener {

	private OkCancelDialog dialog;

	public OkListener(OkCancelDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e) {
		dialog.submit();
	}

}
