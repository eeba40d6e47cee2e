/*
 * Keeps a query when a room figure lies inside the configured PhoneRange, preferring the value
 * under key roomAmountTotal and falling back to the one under roomAmount. lookupValue resolves
 * each key to a rubric name and reads the query filters, returning null for an unknown field or
 * absent value; parseRoomAmount converts the text with the same suffix rules as RoomAmountFilter
 * except for the slash form.
 */
package ru.bn.search.query.filter.field;

import bn.ra.report.RangeParser;

import ru.bn.e.b.index.FieldQuery;
import ru.bn.access.RubricField;
import ru.bn.phone.PhoneRange;
import ru.bn.predicate.Condition;

public final class RoomAmountTotalFilter implements Condition {

    private PhoneRange range;

    public RoomAmountTotalFilter(PhoneRange range) {
        this.range = range;
    }

    private static String lookupValue(FieldQuery q, String key) {
        String v = null;
        RubricField f = q.getRepository().findItem(key, q.getTypeId());
        if (f != null) {
            String rubricName = f.getRubricName();
            v = (String) q.getFilters().get(rubricName);
        }
        return v;
    }

    // Strips the known room-count suffixes before parsing the number
    private static PhoneRange parseRoomAmount(String value) {
        // Parse failures from parseRange are swallowed, sending the original text on to
        // parseBounded.
        try {
            if (value.matches("\\d+\\s*ккв")) {
                return RangeParser.parseRange(value.replaceAll("\\s*ккв", ""));
            }
            // The exact text Xккв bypasses all suffix rules and reaches parseBounded.
            if (!value.matches("Xккв")) {
                if (value.matches("\\d+\\s*-\\d+\\s*((кв)|(ккв))")) {
                    return RangeParser.parseRange(value.replaceAll("\\s*((кв)|(ккв))", ""));
                }
                if (value.matches("\\d+к/((\\d+)|(\\?))")) {
                    // Uses the number after the slash unless it is "?"
                    String cleanKomnValue = value.replaceAll("\\d+к/", "");
                    // So "2к/5" yields 5, whereas "2к/?" skips the remaining suffix rules and is
                    // passed whole to parseBounded.
                    if (!cleanKomnValue.equals("?")) {
                        return RangeParser.parseRange(cleanKomnValue);
                    }
                } else {
                    // Reached only when the slash form did not match.
                    if (value.matches("\\d+\\s*комн.*")) {
                        return RangeParser.parseRange(value.replaceAll("\\s*комн.*", ""));
                    }
                    if (value.matches("\\d+\\s*-\\d+\\s*к")) {
                        return RangeParser.parseRange(value.replaceAll("\\s*к", ""));
                    }
                    if (value.matches("(\\d+м/н)|(люкс)|(п/л)")) {
                        if (value.matches("\\d+м/н")) {
                            return RangeParser.parseRange(value.replaceAll("м/н", ""));
                        }
                    }
                }
            }
        } catch (NumberFormatException ignored) {
        }
        return RangeParser.parseBounded(value);
    }

    @Override
    public boolean test(Object query) {
        FieldQuery q = (FieldQuery) query;
        String roomAmount = lookupValue(q, "roomAmount");
        String roomAmountTotal;
        // The total takes priority: roomAmount is read but ignored whenever roomAmountTotal is
        // present, and a query with neither fails.
        if ((roomAmountTotal = lookupValue(q, "roomAmountTotal")) != null) {
            PhoneRange range = parseRoomAmount(roomAmountTotal);
            return this.range.contains(range);
        } else if (roomAmount != null) {
            PhoneRange range = parseRoomAmount(roomAmount);
            return this.range.contains(range);
        } else {
            return false;
        }
    }
}
