/*
 * Passes a query when its field value fully matches at least one of several regular expressions,
 * handing each check to a new RegexFilter; an empty pattern set passes nothing.
 */
package ru.bn.search.query.filter.field;

import java.util.Collection;
import java.util.HashSet;

import ru.bn.predicate.Condition;
import ru.bn.e.b.index.FieldQuery;

public final class AnyRegexFilter implements Condition {

    private String key;
    /**
     * Copying into a HashSet collapses duplicate patterns, and iteration order does not matter
     * because any single match decides.
     */
    private Collection patterns = new HashSet();

    public AnyRegexFilter(String key, Collection patterns) {
        this.key = key;
        this.patterns.addAll(patterns);
    }

    @Override
    public boolean test(Object query) {
        FieldQuery q = (FieldQuery) query;
        for (Object pattern : patterns) {
            Condition condition = new RegexFilter(key, (String) pattern);
            if (condition.test(q))
                return true;
        }
        return false;
    }
}
