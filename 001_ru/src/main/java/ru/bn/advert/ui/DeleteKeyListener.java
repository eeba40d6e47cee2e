package ru.bn.advert.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * По нажатию кнопки удалить в таблице выбранных объявлений
 * 
 * Вызывает удаление в диалоговое окно удаления
 */
final class DeleteKeyListener extends KeyAdapter {

	/// диалоговое окно, для вызова удаления в нем
	private SearchResultDialog dialog;

	/**
	 * Конструктор слушателя событий
	 * 
	 * @param dialog
	 *            диалоговое окно, для вызова удаления в нем
	 */
	DeleteKeyListener(SearchResultDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void keyPressed(KeyEvent e) {
		// Only Delete acts here. It opens the confirmation, so nothing is removed until the user
		// presses OK.
		if (e.getKeyCode() == KeyEvent.VK_DELETE) {
			dialog.confirmDelete();
		}
	}
}
