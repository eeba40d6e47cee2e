package ru.bn.advert.ui;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ru.bn.e.b.index.Declaration;

/**
 * Слушатель события изменения выделенной в таблице строки
 * 
 * детали объявления меняются в соответствии с выбранной строкой
 */
final class RowSelectionListener implements ListSelectionListener {

	/// диалог, содержащий таблицу-результат
	private SearchResultDialog dialog;

	/**
	 * Конструктор слушателя изменения выделений строк в таблице-результате
	 * 
	 * @param dialog
	 *            диалог, содержащий таблицу результата поиска
	 */
	RowSelectionListener(final SearchResultDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * При изменении выделения строки, обновить содержимое окна детального
	 * просмотра
	 */
	@Override
	public final void valueChanged(ListSelectionEvent evt) {
		JTable table = dialog.table;

		// nothing to show when no row is selected
		int selectedRow = table.getSelectedRow();
		// -1 after the selection is cleared, for example when rows are removed; the detail view
		// then keeps the last advert shown.
		if (selectedRow == -1) {
			return;
		}

		// update view with properties of selected item
		selectedRow = table.convertRowIndexToModel(selectedRow);
		Declaration advert = dialog.getTableModel().getItem(selectedRow);
		if (advert != null) {
			dialog.detailView.showAdvert(advert);
		}
		// Re-lays out the dialog after the detail view content changes.
		dialog.revalidate();
	}

}
