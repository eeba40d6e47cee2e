/*
 * Contract for applying a table cell edit to a declaration row and reporting editability.
 */
package ru.bn.e.d.view;

import ru.bn.e.b.index.Declaration;

/**
 * Обработчик редактирования ячейки таблицы.
 */
public interface CellEditHandler {
    /**
     * Shared default: it reports not editable, and edits passed to it are ignored.
     */
    public static final CellEditHandler NONE = new NullCellEditHandler();

    void applyEdit(Object value, Declaration row);

    boolean isEditable();
}
