package ru.bn.e.d.e.model;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Listeners are kept in a HashSet, so adding the same listener twice registers it once, and the
 * order of notification is not defined.
 */
public abstract class BaseTableModel implements TableModel {
	/** множество слушателей модели таблицы */
	private Collection listeners = new HashSet();
	/** Отображение индекса колонки на класс значений в этой колонке */
	private Map columnClasses = new HashMap();
	
	/**
	 * Подключаем слушателя к таблице
	 */
	public void addTableModelListener(TableModelListener listener) {
		listeners.add(listener);
	}

	/**
	 * Отключаем слушателя от таблицы
	 */
	public void removeTableModelListener(TableModelListener listener) {
		listeners.remove(listener);
	}

    /**
     * Возвращаем класс значений в колонке
     */
	public Class getColumnClass(int columnIndex)
    {
        Class columnClass = null;
        // The index is boxed as the map key; columns with no entry in columnClasses report
        // Object.class.
        if((columnClass = (Class)columnClasses.get(columnIndex)) != null) return columnClass;
        /** класс по умолчанию */
        return Object.class;
    }

	/**
	 * Сообщаем слушателям об изменении данных таблицы
	 * @param event Событие об изменении данных таблицы
	 */
	protected final void notifyListeners(TableModelEvent event) {
		// A listener that adds or removes listeners from inside tableChanged makes this iterator
		// throw ConcurrentModificationException.
		for(Iterator i=listeners.iterator(); i.hasNext();) {
			final TableModelListener listener = (TableModelListener)i.next();
			listener.tableChanged(event);
		}
	}
}
