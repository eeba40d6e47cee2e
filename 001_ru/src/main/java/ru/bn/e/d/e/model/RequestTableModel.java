/*
 * Read-only Swing table of declarations with six fixed columns: parent id, address, phone, rubric
 * title, price and room count. Rows live in an internal list instead of DefaultTableModel's own
 * data, so the row, value and column queries are overridden. Adding or removing a request fires a
 * structure change, so views rebuild.
 */
package ru.bn.e.d.e.model;

import bn.ra.domain.advs.fields.AbstractField;
import ru.bn.e.b.index.Declaration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public final class RequestTableModel extends DefaultTableModel
{
    /** Заголовки таблицы */
	private String [] columnNames = { "Номер заявки", "Адрес", "Телефон", "Рубрика", "Цена",  "Кол-во комнат" } ;
    /** Заявки на обработку */
    private List requests = new ArrayList();


    /**
     * Добавляем заявку
     */
    public final void addRequest(Declaration request)
    {
        requests.add(request);
        // With JTable's default auto-created columns, this also rebuilds the columns from
        // getColumnCount and getColumnName.
        fireTableStructureChanged();
    }


    /**
     * Удаляем заявку
     */
    public final void removeRequest(Declaration request)
    {
        // Removal uses equals and drops only the first equal request; the event fires even when
        // nothing was removed.
        requests.remove(request);
        fireTableStructureChanged();
    }

    /**
     * Возвращаем заявку с индексом
     */
    public final Declaration getRequest(int pos)
    {
        return (Declaration)requests.get(pos);
    }

    /**
     * Возвращает значение в ячейке с индексами (row, col)
     */
    public final Object getValueAt(int row, int col) {
		if(requests != null) {
			Declaration rowData = null;
			// The row index is not checked, so an index outside the list throws from List.get.
			if((rowData = (Declaration)requests.get(row)) != null) {
                Object cellValue = null;
                switch(col)
                {
                    // Column order must match columnNames and getColumnClass: 0 id, 1 address, 2
                    // phone, 3 rubric title, 4 price, 5 rooms; any other column yields null.
                    case 0: cellValue = rowData.getParentId(); break;
                    case 1: cellValue = rowData.getFieldByName("address"); break;
                    case 2: cellValue = rowData.getFieldByName("phone"); break;
                    case 3: cellValue = rowData.getRepository().getTitle(); break;
                    case 4: cellValue = rowData.getFieldByName("price"); break;
                    case 5: cellValue = rowData.getFieldByName("roomAmount"); break;
                    default: break;
                }
                return cellValue;

			} else {
				return null;
			}
		} else {
			return null;
		}
	}

    /**
     * Установка ячки в строке row, в колонке col в значение value
     */
	public final void setValueAt(Object value, int row, int col) {
		// Every write throws, in line with isCellEditable returning false.
		throw new UnsupportedOperationException();
	}

    /**
     * Вовзращаем наименование колонки col
     */
	public final String getColumnName(int col) {
		// A column outside 0 to 5 throws ArrayIndexOutOfBoundsException.
		return columnNames[col];
	}

    /**
     * Возвращаем количество колонок
     */
	public final int getColumnCount()
    {
		return columnNames.length;
	}

    /**
     * Возвращаем количество строк
     */
	public final int getRowCount() {
		if(requests != null) {
			return requests.size();
		} else {
			return 0;
		}
	}

    /**
     * Возвращаем класс данных в колонке
     */
	public final Class getColumnClass(int col)
    {
        switch(col)
        {
            // Classes are given per column in the same order as getValueAt, and unknown columns
            // fall back to Object.
            case 0: return Integer.class;
            case 1: return AbstractField.class;
            case 2: return AbstractField.class;
            case 3: return String.class;
            case 4: return AbstractField.class;
            case 5: return AbstractField.class;
            default: return Object.class;
        }
		
	}

    /**
     * Удаляем строку row
     */
	public final void removeRow(int row) {
		if(requests != null) {
			// Removes by index, unlike removeRequest, which removes by equality.
			requests.remove(row);
			fireTableStructureChanged();
		}
	}

    /**
     * Запрещаем редактирование ячеек
     */
	public final boolean isCellEditable(int row, int column) {
		return false;
	}
    
    
    /**
     * возвращаем все заявки
     */
    public final Collection getRequests()
    {
        // The returned list is a read-only view, so it reflects later additions and removals.
        return Collections.unmodifiableList(requests);
    }


}
