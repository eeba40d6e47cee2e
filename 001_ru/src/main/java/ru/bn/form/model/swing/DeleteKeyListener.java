package ru.bn.form.model.swing;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class DeleteKeyListener extends KeyAdapter {
	private FormTable table;

	DeleteKeyListener(FormTable table) {
		super();
		this.table = table;
	}

	public final void keyPressed(KeyEvent e) {
		Integer selRow = table.getSelectedRow();
		int selRowModel = table.convertRowIndexToModel(selRow);
		// The model may refuse removal, as for the trailing empty row or when the source's
		// removeRow returns false.
		if (e.getKeyCode() == KeyEvent.VK_DELETE && selRowModel != -1) {
			FormTableModel model = (FormTableModel) table.getModel();
			model.removeRow(selRowModel);
			// The model fires a full data change, which clears the table selection, so the same
			// index is selected again.
			table.getSelectionModel().addSelectionInterval(selRowModel, selRowModel);
		}
	}
}
