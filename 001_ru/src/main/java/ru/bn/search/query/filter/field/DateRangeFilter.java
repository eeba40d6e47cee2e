/*
 * Keeps a query when the date text stored for a field falls within inclusive from/to bounds. The
 * field key is resolved to a rubric name through the query's repository, the text under that name
 * in the filters is parsed by parseCalendar, and the resulting instant is compared with each bound
 * that is set. A missing or unparsable value fails whenever any bound is set.
 */
package ru.bn.search.query.filter.field;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import ru.bn.access.RubricField;
import ru.bn.e.b.index.FieldQuery;
import ru.bn.predicate.Condition;

public final class DateRangeFilter implements Condition {

    private Date from;
    private Date to;
    private String key;
    private DateFormat dateTimeFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
    private DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");

    public DateRangeFilter(Date from, Date to, String key) {
        if (from != null) {
            this.from = from;
        }
        if (to != null) {
            this.to = to;
        }
        this.key = key;
    }

    /**
     * Tries the full date-time layout first and falls back to the date-only one, which yields
     * midnight; returns null when neither parses.
     */
    private Calendar parseCalendar(String text) {
        Calendar calendar = Calendar.getInstance();
        if (text != null) {
            try {
                calendar.setTime(dateTimeFormat.parse(text));
            } catch (ParseException ignored) {
                try {
                    calendar.setTime(dateFormat.parse(text));
                } catch (ParseException ignored1) {
                    return null;
                }
            }
        }
        return calendar;
    }

    @Override
    public boolean test(Object query) {
        boolean result = true;
        FieldQuery q = (FieldQuery) query;
        // With no bounds at all the field is never looked up and every query passes.
        if (from != null || to != null) {
            RubricField f = q.getRepository().findItem(key, q.getTypeId());
            String rubricName = f.getRubricName();
            String dateText = (String) q.getFilters().get(rubricName);
            if (dateText != null) {
                Calendar calendar = parseCalendar(dateText);
                if (calendar != null) {
                    Date date = calendar.getTime();
                    if (from != null) {
                        // compareTo keeps both ends inclusive: a value equal to from or to passes,
                        // so a date-only value on the day of a midnight to bound still passes.
                        if (date.compareTo(from) < 0) {
                            result = false;
                        }
                    }
                    if (to != null) {
                        if (date.compareTo(to) > 0) {
                            result = false;
                        }
                    }
                } else {
                    result = false;
                }
            } else {
                result = false;
            }
        }
        return result;
    }
}
