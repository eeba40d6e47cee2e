/*
 * On Enter, maps the selected view row to the model and, when that index is not -1, opens the
 * table's edit dialog for it.
 */
package ru.bn.form.model.swing;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class EnterKeyListener extends KeyAdapter {
	private FormTable table;

	public EnterKeyListener(FormTable table) {
		super();
		this.table = table;
	}

	public final void keyPressed(KeyEvent e) {
		Integer selRow = table.getSelectedRow();
		int selRowModel = table.convertRowIndexToModel(selRow);
		if (e.getKeyCode() == KeyEvent.VK_ENTER && selRowModel != -1) {
			table.editSelectedRow();
		}
	}
}
