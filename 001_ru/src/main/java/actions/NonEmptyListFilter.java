/*
 * Condition that passes only when the given TablePanel has at least one selected row; a null panel
 * fails, and any other type throws ClassCastException.
 */
package actions;

import ru.bn.e.d.view.TablePanel;
import ru.bn.predicate.Condition;

// Фильтр: выбрана хотя бы одна строка
final class NonEmptyListFilter implements Condition { 
    NonEmptyListFilter(ImportResultDialog dialog) {
    }

	@Override
    public final boolean test(final Object anObject) {
        TablePanel panel = (TablePanel) anObject;
        if (panel != null) {
            if (panel.getSelectedRowIndices().length > 0) return true;
        }
        return false;
    }
}
