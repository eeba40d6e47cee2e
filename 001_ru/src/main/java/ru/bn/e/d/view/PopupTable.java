/*
 * JTable that adds a PopupMouseHandler to itself in both constructors, so a popup trigger first
 * updates the selection under the pointer.
 */
package ru.bn.e.d.view;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class PopupTable extends JTable {
    public PopupTable() {
        super();

        addMouseListener(new PopupMouseHandler(this));
    }

    public PopupTable(TableModel model) {
        super(model);

        addMouseListener(new PopupMouseHandler(this));
    }
}
