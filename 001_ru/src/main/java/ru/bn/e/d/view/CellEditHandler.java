package ru.bn.e.d.view;

/**
 * Обработчик редактирования ячейки таблицы.
 */
public interface CellEditHandler {
    /**
     * Shared handler that never allows editing and ignores edits.
     */
    public static final CellEditHandler NONE = new NullCellEditHandler();

    void applyEdit();

    boolean isEditable();
}
