package ru.bn.advert.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * сброс диалоговое окно поиска и:
 * 
 * Перенастроить все условия выбора данных на завичсимую рубрику заново
 * 
 * Вызывает перенастройку панели выбора
 */
final class ResetListener implements ActionListener {

	/** ссылка на родительское окно */
	private DatabaseSearchDialog dialog;

	/**
	 * конструктор слушателя нажатия
	 * 
	 * @param dialog
	 *            диалогового окна поиска в базе
	 */
	ResetListener(DatabaseSearchDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Перенастроить условия настройки данных в соответствии с выбранной рубрикой, и обновить представление
	 * 
	 * @param evt
	 */
	@Override
	public final void actionPerformed(ActionEvent evt) {
		// Rebuilds the conditions panel for the current property and deal types; the combo
		// selections themselves are kept.
		dialog.rebuildConditionsPanel();
	}
}
