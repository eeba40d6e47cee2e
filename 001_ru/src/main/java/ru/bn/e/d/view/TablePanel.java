package ru.bn.e.d.view;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import ru.bn.e.b.index.Declaration;

/**
 * Панель с таблицей деклараций.
 */
public final class TablePanel extends JPanel {

    public static int instanceCount = 0;
    JTable table;

    private RowTableModel tableModel = new RowTableModel(this);

    private List rowListeners = new LinkedList();

    List selectionListeners = new LinkedList();

    List keyListeners = new LinkedList();

    List mouseListeners = new LinkedList();

    /**
     * Конструирует экземпляр визуального компонента.
     */
    public TablePanel() {
        // The table sorts its rows, so view and model indices can differ and must be converted
        // before the model is read.
        table = new PopupTable(tableModel);
        table.setFillsViewportHeight(true);
        table.setAutoCreateRowSorter(true);
        table.getSelectionModel().addListSelectionListener(new SelectionDispatcher(this));
        table.addKeyListener(new KeyDispatcher(this));
        table.addMouseListener(new MouseDispatcher(this));
        scrollPane = new JScrollPane(table);
        // The weights and BOTH fill make the scroll pane take all the space in the panel.
        this.setLayout(new GridBagLayout());
        GridBagConstraints constr = new GridBagConstraints();
        constr.gridx = 0;
        constr.gridy = 0;
        constr.weightx = 1;
        constr.weighty = 1;
        constr.fill = GridBagConstraints.BOTH;
        this.add(scrollPane, constr);
    }

    /**
     * Добавляет список деклараций в реестр.
     *
     * @param declarations список деклараций для добавления.
     */
    public final void addRows(Collection declarations) {
        // Each declaration goes through addRow, so every one fires its own row event.
        for (Declaration decl : (Collection<Declaration>) declarations) {
            addRow(decl);
        }
    }

    public final void setColumns(List cols) {
        tableModel.setColumns(cols);
    }

    /**
     * Задает режим выравнивания колонок.
     */
    public final void setAutoResizeMode(int mode) {
        table.setAutoResizeMode(mode);
    }

    /**
     * Добавляет обработчик ввода с клавиатуры.
     *
     * @param handler обработчик ввода.
     */
    public final void addKeyListener(KeyHandler handler) {
        keyListeners.add(handler);
    }

    /**
     * Возвращает коллекцию деклараций.
     *
     * @return коллекция деклараций.
     */
    public final Collection getRows() {
        return tableModel.getRows();
    }

    /**
     * Возвращает список деклараций, выделенных пользователем в таблице.
     *
     * @return список выделенных деклараций.
     */
    public final Collection getSelectedRows() {
        // Selected indices are view indices and are converted to model indices before rows are
        // read, so the result follows the data, not the sort order.
        final int[] indices = table.getSelectedRows();
        Collection responce = new LinkedList();
        for (int index : indices) {
            index = table.convertRowIndexToModel(index);
            responce.add(tableModel.getRow(index));
        }
        return responce;
    }

    /**
     * Возвращает текущую запись.
     *
     * @return текущая запись.
     */
    public final Declaration getLeadRow() {
        // Any runtime failure yields null, including no lead selection (index -1) and an
        // out-of-range index.
        try {
            final int indice = table.getSelectionModel().getLeadSelectionIndex();
            return tableModel.getRow(table.convertRowIndexToModel(indice));
        } catch (RuntimeException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Добавляет декларацию в реестр.
     *
     * @param row декларация для добавления.
     */
    public final synchronized void addRow(Declaration row) {
        tableModel.addRow(row);
        TableRowEvent event = new TableRowEvent(this, tableModel.getRowCount() - 1, row, -1, null, -1, null, null);
        fireRowEvent(event);
    }

    private void fireRowEvent(TableRowEvent event) {
        for (Iterator iterator = rowListeners.iterator(); iterator.hasNext();) {
            final RowListener listener = (RowListener) iterator.next();
            listener.onRowChanged(event);
        }
    }

    /**
     * Удаляет строку по индексу (индекс задан в соответствии с отображаемым вариантом).
     *
     * @param displayRow индекс на экране.
     */
    public final synchronized void removeRow(int displayRow) {
        int modelRow = table.convertRowIndexToModel(displayRow);
        Declaration record = tableModel.removeRow(modelRow);
        TableRowEvent event = new TableRowEvent(this, -1, null, displayRow, record, -1, null, null);
        fireRowEvent(event);
    }

    /**
     * Добавляет обработчик смены записи.
     *
     * @param listener обработчик смены записи.
     */
    public final void addRowListener(RowListener listener) {
        rowListeners.add(listener);
    }

    /**
     * Добавляет обработчик смены выделения.
     *
     * @param listener обработчик смены выделения.
     */
    public final void addSelectionListener(SelectionListener listener) {
        selectionListeners.add(listener);
    }

    /**
     * Возвращает индексы выделенных строк.
     *
     * @return индексы выделенных строк.
     */
    public final int[] getSelectedRowIndices() {
        return table.getSelectedRows();
    }

    /**
     * Добавляет обработчик событий мыши.
     *
     * @param listener обработчик событий мыши.
     */
    public final void addMouseListener(MouseTableListener listener) {
        mouseListeners.add(listener);
    }

    /**
     * Возвращает количество записей.
     *
     * @return количество записей.
     */
    public final int getRowCount() {
        return tableModel.getRowCount();
    }

    /**
     * Компонент скроллинга, содержащий таблицу.
     */
    JScrollPane scrollPane;

}
