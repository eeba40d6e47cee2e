/*
 * Condition that passes only when exactly one row of the given TablePanel is selected, so zero or
 * several selected rows both fail.
 */
package actions;

import ru.bn.e.d.view.TablePanel;
import ru.bn.predicate.Condition;

// Фильтр для одного предмета: выбрана ровно одна строка
final class SingleItemFilter implements Condition {  
    SingleItemFilter(ImportResultDialog dialog) {
    }

	@Override
    public final boolean test(final Object anObject) {
        TablePanel panel = (TablePanel) anObject;
        if (panel != null) {
            if (panel.getSelectedRowIndices().length == 1) return true;
        }
        return false;
    }
}
