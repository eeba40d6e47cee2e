/*
 * Condition that passes only when the given TablePanel holds at least one row, selected or not; a
 * null panel fails the test.
 */
package actions;

import ru.bn.e.d.view.TablePanel;
import ru.bn.predicate.Condition;

// Фильтр: в таблице есть хотя бы одна строка
final class PositiveCountFilter implements Condition {
    PositiveCountFilter(ImportResultDialog dialog) {
    }

    @Override
    public final boolean test(final Object anObject) {
        TablePanel panel = (TablePanel) anObject;
        if (panel != null) {
            if (panel.getRowCount() > 0) return true;
        }
        return false;
    }
}
