/*
 * Keeps a query when the numeric range parsed from a field's text lies inside the min/max bounds
 * given at construction; either bound may be null to leave that side open.
 */
package ru.bn.search.query.filter.field;

import bn.ra.report.RangeParser;
import bn.ra.report.RegexPatterns;

import ru.bn.access.RubricField;
import ru.bn.e.b.index.FieldQuery;
import ru.bn.phone.PhoneRange;
import ru.bn.predicate.Condition;

public final class NumberRangeFilter implements Condition {
    private Double min;
    private Double max;
    private String key;


    public NumberRangeFilter(Double min, Double max, String key) {
        this.min = min;
        this.max = max;
        this.key = key;
    }

    private static PhoneRange parseRange(String s) {
        // Values joined with "+" are summed into a single number
        if (s.toString().contains("+")) {
            Double res = 0D;
            // The split separates on every character that is neither a digit nor in
            // RegexPatterns.unicodeEscape; pieces that fail Double.parseDouble, such as empty
            // ones, are skipped instead of aborting the sum.
            String[] split = s.toString().split("[^\\d" + RegexPatterns.unicodeEscape + "]");
            for (String n : split) {
                try {
                    res += Double.parseDouble(n);
                } catch (NumberFormatException ignored) {
                }
            }
            return new PhoneRange(res);
        } else {
            return RangeParser.parseBounded(s);
        }
    }

    @Override
    public boolean test(Object query) {
        boolean result = true;
        FieldQuery q = (FieldQuery) query;
        RubricField f = q.getRepository().findItem(key, q.getTypeId());
        String rubricName = f.getRubricName();
        String s = (String) q.getFilters().get(rubricName);
        // An absent value passes only when both bounds are null.
        if (s == null) {
            result = min == null && max == null;
        } else {
            PhoneRange range = parseRange(s);
            // Missing bounds become infinities in local copies, so the fields keep their values
            // for later calls on this instance.
            Double lo = min;
            Double hi = max;
            if (lo == null) {
                lo = Double.NEGATIVE_INFINITY;
            }
            if (hi == null) {
                hi = Double.POSITIVE_INFINITY;
            }
            PhoneRange searchRange = new PhoneRange(lo, hi);
            // When the search range equals PhoneRange.NAN or PhoneRange.UNBOUNDED the containment
            // test is skipped and the query passes; otherwise, with min 10 and max null, the
            // search range runs from 10 to positive infinity and the parsed range must fit inside
            // it.
            if (!searchRange.equals(PhoneRange.NAN) && !searchRange.equals(PhoneRange.UNBOUNDED)) {
                result = searchRange.contains(range);
            }
        }
        return result;
    }
}
