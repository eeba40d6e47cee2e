package ru.bn.e.d.view;

/**
 * The handler behind CellEditHandler.NONE. Cells are never editable, and applying an edit does
 * nothing.
 */
final class NullCellEditHandler
        implements CellEditHandler {

    @Override
    public final boolean isEditable() {
        return false;
    }

    @Override
    public final void applyEdit() {
    }

}
