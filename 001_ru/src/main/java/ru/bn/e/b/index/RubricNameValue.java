/*
 * Supplies a view column whose value for each declaration is its rubric's title, reported as
 * String.
 */
package ru.bn.e.b.index;

import ru.bn.e.d.view.ColumnDescriptor;

/**
 * Возвращает заголовок рубрики документа.
 */
public final class RubricNameValue implements ColumnDescriptor {
    // Источник значений.
    @Override
    public final Object getValue(Declaration d) {
        return d.getRepository().getTitle();
    }

    @Override
    public final Class getColumnClass() {
        return String.class;
    }
}
