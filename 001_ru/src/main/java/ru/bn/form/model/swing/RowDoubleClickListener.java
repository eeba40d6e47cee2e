/*
 * Calls editSelectedRow on the table whenever a click event reports a count of two.
 */
package ru.bn.form.model.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class RowDoubleClickListener extends MouseAdapter {
	private FormTable table;

	public RowDoubleClickListener(FormTable table) {
		super();
		this.table = table;
	}

	public final void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2) {
			table.editSelectedRow();
		}
	}
}
