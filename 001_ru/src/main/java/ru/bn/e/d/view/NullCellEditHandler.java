/*
 * The edit handler behind NONE: it is never editable and ignores every edit.
 */
package ru.bn.e.d.view;

import ru.bn.e.b.index.Declaration;

final class NullCellEditHandler
        implements CellEditHandler {

    @Override
    public final boolean isEditable() {
        return false;
    }

    @Override
    public final void applyEdit(Object value, Declaration row) {
    }

}
