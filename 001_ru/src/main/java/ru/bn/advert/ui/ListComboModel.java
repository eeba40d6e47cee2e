package ru.bn.advert.ui;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataListener;

import ru.bn.e.conversion.RubricsBrowseSettings;

/**
 * Operation names for one property type. The selection starts as null and can only move to an item
 * in the list, never back to null.
 */
public final class ListComboModel implements ComboBoxModel {

	/**
	 * Список элементов, которые можно выбрать
	 */
	private List items;

	/**
	 * Текущий выбранный пользователем элемент
	 */
	private Object selected;

	/**
	 * Список зарегистрированных слушателей изменения модели
	 */
	private Collection listeners = new LinkedList();

	/**
	 * Конструктор данных списка для category
	 * 
	 * @param parent
	 *            диалоговое окно поиска
	 * @param type
	 *            тип недвижимости
	 * @param dataService
	 *            сервис для получения списка
	 */
	public ListComboModel(DatabaseSearchDialog parent, String type, RubricsBrowseSettings dataService) {
		items = dataService.getOperationNames(type);
	}

	@Override
	public final Object getSelectedItem() {
		return selected;
	}

	@Override
	public final void setSelectedItem(Object anItem) {
		// Items not in the list, null included, are ignored and the previous selection is kept.
		if (items.contains(anItem)) {
			selected = anItem;
		}
	}

	@Override
	public final void addListDataListener(ListDataListener l) {
		listeners.add(l);

	}

	@Override
	public final Object getElementAt(int index) {
		return items.get(index);
	}

	@Override
	public final int getSize() {
		// A null list from the data service counts as empty.
		if (items != null) {
			return items.size();
		} else {
			return 0;
		}
	}

	@Override
	public final void removeListDataListener(ListDataListener l) {
		listeners.remove(l);
	}

}
