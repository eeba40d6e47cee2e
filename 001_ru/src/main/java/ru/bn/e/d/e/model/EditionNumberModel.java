/*
 * Form table source for a list of (edition, number) pairs with two field descriptors; rows are
 * turned into FormData for editing and written back through setRow, which refuses duplicate pairs.
 */
package ru.bn.e.d.e.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.bn.form.model.FormData;
import ru.bn.form.model.FieldDescriptor;
import ru.bn.form.model.SimpleFieldDescriptor;
import ru.bn.form.model.FormTableSource;
import ru.bn.phone.Pair;

public final class EditionNumberModel extends FormTableSource
{
    private List columns = new ArrayList();
    private List items = new ArrayList();
    private FieldDescriptor editionColumn;
    private FieldDescriptor numberColumn;

    public EditionNumberModel(Collection collection)
    {
        if(null != collection)
        {
            // A null collection yields an empty model; otherwise the pairs are copied into a new
            // list.
            items.addAll(collection);
        }
        editionColumn = new SimpleFieldDescriptor("Издание", 10);
        columns.add(editionColumn);
        numberColumn = new SimpleFieldDescriptor("Номер", 20);
        columns.add(numberColumn);
    }

    /**
     * Returns one two-element list per stored pair, first value then second, in item order.
     */
    public List getColumns()
    {
        List result = new ArrayList();
        for(int i = 0; i != items.size(); i++)
        {
            Pair item = (Pair)items.get(i);
            ArrayList row = new ArrayList();
            row.add(item.getFirst());
            row.add(item.getSecond());
            result.add(row);
        }

        return result;
    }

    public List getFieldDescriptors()
    {
        return columns;
    }

    public Integer getRowCount()
    {
        return Integer.valueOf(items.size());
    }

    public FormData getRow(Integer row)
    {
        // The FormData is built over the same descriptor objects, so a lookup by editionColumn or
        // numberColumn finds the values put here.
        FormData data = new FormData(columns);
        String edition = (String)((Pair)items.get(row.intValue())).getFirst();
        String number = (String)((Pair)items.get(row.intValue())).getSecond();
        data.putValue(editionColumn, edition);
        data.putValue(numberColumn, number);
        return data;
    }

    public boolean removeRow(int rowNum)
    {
        // An index at or beyond the size returns false, and a negative index throws from
        // ArrayList.remove.
        if(rowNum < items.size())
        {
            items.remove(rowNum);
            return true;
        }
        else
        {
            return false;
        }
    }

    public Boolean setRow(FormData data, int rowNum)
    {
        // An index inside the list replaces that row, and any larger index appends. For example,
        // with items [(A,1)], setRow of (B,2) at row 5 adds it at index 1.
        if(rowNum < items.size())
        {
            String edition = (String)data.getValue(editionColumn);
            String number = (String)data.getValue(numberColumn);
            Pair item = new Pair(edition, number);
            // A pair already present anywhere is refused with false, including a row written back
            // unchanged.
            if(!items.contains(item))
            {
                items.set(rowNum, item);
                return Boolean.valueOf(true);
            }
        }
        else
        {
            String edition = (String)data.getValue(editionColumn);
            String number = (String)data.getValue(numberColumn);
            Pair item = new Pair(edition, number);
            if(!items.contains(item))
            {
                items.add(item);
                return Boolean.valueOf(true);
            }
        }
        return Boolean.valueOf(false);
    }
}
