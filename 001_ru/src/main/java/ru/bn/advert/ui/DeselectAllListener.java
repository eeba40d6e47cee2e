package ru.bn.advert.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Снять выделение всех строк в таблице
 * 
 * Вызывает выделение в диалоговое окно
 */
final class DeselectAllListener implements ActionListener {

	/// диалоговое окно, для вызова снятия выделения в нем
	private SearchResultDialog dialog;

	/**
	 * Конструктор слушателя событий
	 * 
	 * @param dialog
	 *            диалоговое окно, для вызова снятия выделения в нем
	 */
	DeselectAllListener(SearchResultDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Clears the check mark of every row; the highlighted row and the detail view stay as they
		// are.
		dialog.deselectAll();
	}
}
