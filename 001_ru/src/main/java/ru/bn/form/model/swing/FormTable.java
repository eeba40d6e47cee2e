/*
 * Sortable table over a FormTableModel whose rows are edited in a modal dialog. The two-argument
 * constructor wires double-click, Enter and Delete handlers. editSelectedRow maps the selected
 * view row to the model, shows a dialog prefilled from that row, and writes confirmed data back
 * through the model's setValueAt.
 */
package ru.bn.form.model.swing;

import javax.swing.JTable;

import actions.LayoutHelper;
import ru.bn.form.model.FormData;

public class FormTable extends JTable {

	private String title = "";
	private FormPanelDialog editDialog;

	public FormTable(FormTableModel dm) {
		super(dm);
		setAutoCreateRowSorter(true);
	}

	public FormTable(FormTableModel dm, int i) {
		this(dm);
		installEditListeners();
		installDeleteKey();
	}

	public final void installDeleteKey() {
		this.addKeyListener(new DeleteKeyListener(this));
	}

	public final void installEditListeners() {
		this.addMouseListener(new RowDoubleClickListener(this));
		this.addKeyListener(new EnterKeyListener(this));
	}

	public final void editSelectedRow() {
		FormTableModel model = (FormTableModel) this.getModel();
		int modelRowIndex = convertRowIndexToModel(getSelectedRow());
		FormDialog dlg = createDialog(model.getFormData(modelRowIndex));
		LayoutHelper.centerWindow(dlg);
		dlg.setVisible(true);
		if (dlg.isConfirmed()) {
			model.setValueAt(dlg.collectData(), modelRowIndex, getSelectedColumn());
		}
	}

	/**
	 * Reuses a dialog given to setDialog by reloading its data and the table's title; without one,
	 * each edit builds a new FormPanelDialog.
	 */
	protected FormDialog createDialog(FormData formData) {
		if (editDialog != null) {
			editDialog.setData(formData);
			editDialog.setTitle(title);
			return editDialog;
		} else {
			return new FormPanelDialog(formData, title);
		}
	}

	public final void setDialog(FormPanelDialog dialog) {
		this.editDialog = dialog;
	}
}
