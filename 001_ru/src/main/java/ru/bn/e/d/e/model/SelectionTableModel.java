/*
 * Table of declarations with a leading editable checkbox column followed by one read-only column
 * per configured layout field. Rows and their selection flags are kept in two parallel lists that
 * addItem and removeItem change together, and each change fires a data-changed event. Values in
 * field columns are read from the declaration by the field's name.
 */
package ru.bn.e.d.e.model;

import bn.ra.domain.advs.fields.AbstractField;
import ru.bn.e.b.index.Declaration;
import ru.bn.e.filter.LayoutField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public final class SelectionTableModel extends DefaultTableModel
{

    private List extraColumns = new ArrayList();
    private List rows = new ArrayList(100);
    private List selections = new ArrayList();

    public SelectionTableModel(Collection additionalFields)
    {
        for(Iterator iterator = additionalFields.iterator(); iterator.hasNext();)
        {
            LayoutField field = (LayoutField) iterator.next();
            // Fields with no order number, or an order number equal to 0, get no column; the rest
            // keep their input order.
            if(null != field.getOrderNum() && !field.getOrderNum().equals(0))
            {
                extraColumns.add(field);
            }
        }
    }

    public final Object getValueAt(int row, int col)
    {
        if(null != rows)
        {
            if(col == 0)
            {
                // Column 0 shows the row's selection flag, and field columns are shifted by one,
                // so column 2 reads extraColumns index 1.
                return selections.get(row);
            }
            LayoutField field = (LayoutField)extraColumns.get(col - 1);
            Declaration item = (Declaration)rows.get(row);
            return item.getFieldByName(field.getFieldName());
        }
        else
        {
            return null;
        }
    }

    public final Class getColumnClass(int col)
    {
        if(col == 0)
        {
            return Boolean.class;
        }
        else
        {
            return AbstractField.class;
        }
    }

    public final boolean isCellEditable(int row, int col)
    {
        if(col == 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public final void setValueAt(Object value, int row, int col)
    {
        if(col == 0)
        {
            // Only the checkbox column accepts writes; values for other columns are dropped.
            selections.set(row, (Boolean)value);
        }
    }

    public final int getColumnCount()
    {
        if(null == extraColumns)
        {
            return 0;
        }
        else
        {
            // One column per field plus the checkbox column.
            return extraColumns.size() + 1;
        }
    }

    public final int getRowCount()
    {
        if(null == rows)
        {
            return 0;
        }
        else
        {
            return rows.size();
        }
    }

    public final String getColumnName(int col)
    {
        if(col == 0)
        {
            return "";
        }
        else
        {
            return ((LayoutField)extraColumns.get(col - 1)).getLabel();
        }
    }

    public final void addItem(Declaration item)
    {
        rows.add(item);
        // Each row starts unselected, which keeps selections the same length as rows.
        selections.add(Boolean.valueOf(false));
        fireTableDataChanged();
    }

    public final Declaration getItem(int pos)
    {
        return (Declaration)rows.get(pos);
    }

    public final void removeItem(Declaration item)
    {
        // Every equal occurrence is removed, and the index is taken before each removal so the
        // flag at the same position goes too.
        while(rows.contains(item)) 
        {
            int pos = rows.indexOf(item);
            rows.remove(item);
            selections.remove(pos);
        }
        fireTableDataChanged();
    }
}
