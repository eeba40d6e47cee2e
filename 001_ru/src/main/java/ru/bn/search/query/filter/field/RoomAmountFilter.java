/*
 * Keeps a query when the value stored under the fixed key roomAmount lies inside the configured
 * PhoneRange. parseRoomAmount turns the stored text into a PhoneRange by stripping a recognised
 * suffix and handing the number to RangeParser.parseRange, falling back to
 * RangeParser.parseBounded for anything else.
 */
package ru.bn.search.query.filter.field;

import bn.ra.report.RangeParser;

import ru.bn.access.RubricField;
import ru.bn.e.b.index.FieldQuery;
import ru.bn.phone.PhoneRange;
import ru.bn.predicate.Condition;

public final class RoomAmountFilter implements Condition {

    private PhoneRange range;

    public RoomAmountFilter(PhoneRange range) {
        this.range = range;
    }

    // Strips the known room-count suffixes before parsing the number
    private static PhoneRange parseRoomAmount(String value) {
        // A NumberFormatException from any parseRange call is swallowed so the raw value still
        // reaches parseBounded.
        try {
            if (value.matches("\\d+\\s*ккв")) {
                return RangeParser.parseRange(value.replaceAll("\\s*ккв", ""));
            }
            // The exact text Xккв skips all suffix handling and goes straight to parseBounded.
            if (!value.matches("Xккв")) {
                if (value.matches("\\d+\\s*-\\d+\\s*((кв)|(ккв))")) {
                    return RangeParser.parseRange(value.replaceAll("\\s*((кв)|(ккв))", ""));
                }
                // Keeps the number before the slash: "2к/5" becomes "2".
                if (value.matches("\\d+к/((\\d+)|(\\?))")) {
                    return RangeParser.parseRange(value.replaceAll("к/((\\d+)|(\\?))", ""));
                }
                if (value.matches("\\d+\\s*комн.*")) {
                    return RangeParser.parseRange(value.replaceAll("\\s*комн.*", ""));
                }
                if (value.matches("\\d+\\s*-\\d+\\s*к")) {
                    return RangeParser.parseRange(value.replaceAll("\\s*к", ""));
                }
                // Of these three alternatives only the digit form is parsed here; the other two
                // fall through to parseBounded.
                if (value.matches("(\\d+м/н)|(люкс)|(п/л)")) {
                    if (value.matches("\\d+м/н")) {
                        return RangeParser.parseRange(value.replaceAll("м/н", ""));
                    }
                }
            }
        } catch (NumberFormatException ignored) {
        }
        return RangeParser.parseBounded(value);
    }

    @Override
    public boolean test(Object query) {
        String value = null;
        FieldQuery q = (FieldQuery) query;
        RubricField f = q.getRepository().findItem("roomAmount", q.getTypeId());
        // A field unknown for this type fails the query, just as an absent value does.
        if (f != null) {
            String rubricName = f.getRubricName();
            value = (String) q.getFilters().get(rubricName);
        }
        if (value != null) {
            PhoneRange range = parseRoomAmount(value);
            return this.range.contains(range);
        } else {
            return false;
        }
    }
}
