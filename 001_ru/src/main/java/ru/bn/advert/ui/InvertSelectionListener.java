package ru.bn.advert.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * обратить выделение всех строк в таблице
 * 
 * Вызывает выделение в диалоговое окно
 */
final class InvertSelectionListener implements ActionListener {

	/// диалоговое окно, для обращения выделения в нем
	private SearchResultDialog dialog;

	/**
	 * Конструктор слушателя событий
	 * 
	 * @param dialog
	 *            диалоговое окно, для обращения выделения в нем
	 */
	InvertSelectionListener(SearchResultDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Flips each row's check mark, so pressing twice restores the original marks.
		dialog.invertSelection();
	}
}
