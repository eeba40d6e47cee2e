package ru.bn.advert.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Выбрать все элементы в таблице
 * 
 * Вызывает выделение в диалоговое окно поиска
 */
final class SelectAllListener implements ActionListener {

	/// диалоговое окно, для вызова выделения в нем
	private SearchResultDialog dialog;

	/**
	 * Конструктор слушателя событий
	 * 
	 * @param dialog
	 *            диалоговое окно, для вызова выделения в нем
	 */
	SelectAllListener(SearchResultDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Sets the check mark on every row in the view; the highlighted row and the detail view
		// are left unchanged.
		dialog.selectAll();
	}
}
