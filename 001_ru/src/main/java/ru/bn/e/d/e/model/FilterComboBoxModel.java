package ru.bn.e.d.e.model;

import ru.bn.e.b.index.Rubric;
import ru.bn.e.d.model.Repository;

import java.util.LinkedList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

public final class FilterComboBoxModel extends DefaultComboBoxModel
{
    /** элементы, из которых состоит комбо (издание или номер) */
    private List items = new LinkedList();
    /** выделенный элемент */
    private String selected;


    /**
     * Конструктор создает выпадающий список, содержацщий имена
     * либо всех изданий (если rubric равно null) или всех номеров данной рубрики
     */
    public FilterComboBoxModel(Repository catalog, Rubric rubric)
    {
        // A null rubric lists the catalog's tables; otherwise the list holds the names returned
        // for the rubric's name.
        super();
        if(rubric == null)
        {
            items.addAll(catalog.getTables());
        }
        else
        {
            String number = rubric.getName();
            items.addAll(catalog.getNames(number));
        }
    }


    /**
     * Конструктор создает выпадающий список, содержащий имена всех изданий
     */
    public FilterComboBoxModel(Repository catalog)
    {
        this(catalog, null);
    }


    /**
     * Устанавливаем наименование выбранного элемента по наименованию
     */
    public final void setSelectedItem(Object value)
    {
        // A non-String throws ClassCastException. A value not in items is ignored and the previous
        // selection stays.
        String sValue = (String)value;
        if(items.contains(sValue))
        {
            // The superclass records the value and notifies its listeners; selected mirrors it for
            // getSelectedItem.
            super.setSelectedItem(value);
            this.selected = (String)value;
        }
    }


    /**
     * Возвращаем имя выбранного пользователем элемента
     */
    public final Object getSelectedItem()
    {
        // Null until a listed value has been selected.
        return selected;
    }


    /**
     * Возвращаем количество элементов в списке
     */
    public final int getSize()
    {
        return items.size();
    }


    /**
     * Возвращаем наименование элемента, расположенного на позиции pos
     */
    public final Object getElementAt(int pos)
    {
        // items is a LinkedList, so access by position walks the list.
        return items.get(pos);
    }
}
