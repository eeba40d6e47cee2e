package ru.bn.advert.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/*
 * обработка нажатий клавиш Delete и пробел при активном окне таблицы-результата
 */
public final class ResultKeyListener extends KeyAdapter {

	/// диалоговое окно, для вызова удаления в нем
	private SearchResultDialog dialog;

	/**
	 * Конструктор слушателя событий нажатия клавиш при активном окне таблицы
	 * результата
	 * 
	 * @param dialog
	 *            диалоговое окно, для вызова удаления в нем
	 */
	public ResultKeyListener(SearchResultDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_DELETE) {
			dialog.confirmDelete();
			// Returns so that Delete never falls through to the Space handling.
			return;
		}

		// Space only sets the check on the highlighted row and never clears it; -1 means no row is
		// highlighted.
		if (e.getKeyCode() == KeyEvent.VK_SPACE) {
			int selectedRow = dialog.table.getSelectedRow();
			// mark the selected row as checked
			if (selectedRow != -1) {
				dialog.table.setValueAt(true, selectedRow, dialog.table.convertColumnIndexToView(0));
			}
		}
	}
}
