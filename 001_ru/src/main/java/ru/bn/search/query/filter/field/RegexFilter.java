/*
 * Passes a query only when the value stored under the field's rubric name in the query filters
 * matches the whole pattern.
 */
package ru.bn.search.query.filter.field;

import ru.bn.access.RubricField;
import ru.bn.e.b.index.FieldQuery;
import ru.bn.predicate.Condition;

public final class RegexFilter implements Condition {
    private String key;
    private String pattern;

    public RegexFilter(String key, String pattern) {
        this.key = key;
        this.pattern = pattern;
    }

    @Override
    public boolean test(Object query) {
        boolean result = false;
        FieldQuery q = (FieldQuery) query;
        RubricField f = q.getRepository().findItem(key, q.getTypeId());
        String rubricName = f.getRubricName();
        String s = (String) q.getFilters().get(rubricName);
        if (s != null) {
            // String.matches needs a whole-string match: pattern "\\d+" accepts "12" but not
            // "12a".
            result = s.matches(pattern);
        }
        return result;
    }
}
