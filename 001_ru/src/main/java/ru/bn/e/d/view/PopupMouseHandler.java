/*
 * Mouse listener that, when a click, press or release is the popup trigger, moves a PopupTable's
 * selection to the cell, row or column under the pointer. It keeps the existing selection when the
 * pointer is already inside it.
 */
package ru.bn.e.d.view;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public final class PopupMouseHandler implements MouseListener {
    private PopupTable table;

    public PopupMouseHandler(PopupTable newTable) {
        table = newTable;
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
        handlePopup(event);
    }

    @Override
    public final void mouseEntered(MouseEvent event) {}

    @Override
    public final void mouseExited(MouseEvent event) {}

    @Override
    public final void mousePressed(MouseEvent event) {
        // Press, release and click are all checked because platforms differ in which of them
        // reports isPopupTrigger.
        handlePopup(event);
    }

    @Override
    public final void mouseReleased(MouseEvent event) {
        handlePopup(event);
    }

    private void handlePopup(MouseEvent event) {
        if (event.isPopupTrigger()) {
            Point location = new Point(event.getX(), event.getY());
            // rowAtPoint and columnAtPoint return -1 outside the table's rows or columns, and the
            // checks below treat that as empty space.
            int rowNumber = table.rowAtPoint(location);
            int columnNumber = table.columnAtPoint(location);

            // Cell selection is checked first, then row selection, then column selection,
            // following which kinds of selection the table allows.
            if (table.getCellSelectionEnabled()) {
                if (rowNumber < 0 || columnNumber < 0
                        || !table.isCellSelected(rowNumber, columnNumber)) {
                    // A trigger outside the current selection clears it; if the pointer is on a
                    // cell, only that cell is selected, e.g. row 2, column 3. A trigger over empty
                    // space leaves nothing selected.
                    table.clearSelection();
                    if (rowNumber >= 0 && columnNumber >= 0) {
                        table.setRowSelectionInterval(rowNumber,
                                                      rowNumber);
                        table.setColumnSelectionInterval(columnNumber,
                                                         columnNumber);
                    }
                }
            } else if (table.getRowSelectionAllowed()) {
                // A trigger on a row that is already selected keeps a multi-row selection intact.
                if (rowNumber < 0 || !table.isRowSelected(rowNumber)) {
                    table.clearSelection();
                    if (rowNumber >= 0)
                        table.setRowSelectionInterval(rowNumber,
                                                      rowNumber);
                }
            } else if (table.getColumnSelectionAllowed()) {
                // Same rule for column-only selection: a selected column keeps the selection,
                // anything else resets it.
                if (columnNumber < 0 || !table.isColumnSelected(columnNumber)) {
                    table.clearSelection();
                    if (columnNumber >= 0)
                        table.setColumnSelectionInterval(columnNumber,
                                                         columnNumber);
                }
            }
        }
    }
}
