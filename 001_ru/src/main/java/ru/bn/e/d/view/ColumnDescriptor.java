/*
 * Reads one column's value from a declaration row and gives its class.
 */
package ru.bn.e.d.view;

import ru.bn.e.b.index.Declaration;

public interface ColumnDescriptor {

    public Object getValue(Declaration row);

    Class getColumnClass();

}
