/*
 * Keeps a query when the time of day in a field's date text lies within inclusive from/to bounds,
 * ignoring the calendar date entirely. The field key resolves to a rubric name through the query's
 * repository, the text under that name is parsed by parseCalendar, and its hour, minute, second
 * and millisecond are compared in that order against whichever bounds are set. With no bounds
 * every query passes; with any bound, a missing or unparsable value fails.
 */
package ru.bn.search.query.filter.field;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import ru.bn.access.RubricField;
import ru.bn.e.b.index.FieldQuery;
import ru.bn.predicate.Condition;

public final class TimeOfDayFilter implements Condition {

    /**
     * Only the time-of-day fields of from and to are read; their date parts play no role.
     */
    private Calendar from;
    private Calendar to;
    private String key;
    private DateFormat dateTimeFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
    private DateFormat timeFormat = new SimpleDateFormat("dd.MM.yyyy");

    public TimeOfDayFilter(Calendar from, Calendar to, String key) {
        if (from != null) {
            this.from = from;
        }
        if (to != null) {
            this.to = to;
        }
        this.key = key;
    }

    /**
     * Tries the date-time layout, then the layout held in timeFormat; text matching only the
     * latter yields 00:00:00.000, so it passes a from bound only when that bound is midnight.
     * Returns null when neither parses.
     */
    private Calendar parseCalendar(String value) {
        Calendar calendar = Calendar.getInstance();
        if (value != null) {
            try {
                calendar.setTime(dateTimeFormat.parse(value));
            } catch (ParseException e) {
                try {
                    calendar.setTime(timeFormat.parse(value));
                } catch (ParseException e1) {
                    return null;
                }
            }
        }
        return calendar;
    }

    @Override
    public boolean test(Object ob) {
        FieldQuery fq = (FieldQuery) ob;
        // The field is resolved before the bound check, so the lookup runs even when no bounds are
        // set.
        RubricField f = fq.getRepository().findItem(key, fq.getTypeId());
        String rubricName = f.getRubricName();
        String tv = (String) fq.getFilters().get(rubricName);
        if (from == null && to == null) {
            return true;
        } else {
            boolean result = true;
            if (tv != null) {
                Calendar calendar = parseCalendar(tv);
                if (calendar != null) {
                    int hours = calendar.get(Calendar.HOUR_OF_DAY);
                    int minutes = calendar.get(Calendar.MINUTE);
                    int seconds = calendar.get(Calendar.SECOND);
                    int ms = calendar.get(Calendar.MILLISECOND);
                    // Compares one unit at a time and moves to the next unit only on a tie; with
                    // from at 09:30, a value at 09:29:59 fails on minutes, while 09:30:00.000
                    // passes because equal values never set result to false.
                    if (from != null) {
                        int infHours = from.get(Calendar.HOUR_OF_DAY);
                        if (hours < infHours) {
                            result = false;
                        } else if (hours == infHours) {
                            int infMinutes = from.get(Calendar.MINUTE);
                            if (minutes < infMinutes) {
                                result = false;
                            } else if (minutes == infMinutes) {
                                int infSeconds = from.get(Calendar.SECOND);
                                if (seconds < infSeconds) {
                                    result = false;
                                } else if (seconds == infSeconds) {
                                    int infMilliseconds = from.get(Calendar.MILLISECOND);
                                    if (ms < infMilliseconds) {
                                        result = false;
                                    }
                                }
                            }
                        }
                    }
                    // Mirror of the lower check with the comparisons reversed: with to at
                    // 18:00:00.000, a value at 18:00:00.001 ties on hours, minutes and seconds and
                    // then fails on milliseconds.
                    if (to != null) {
                        int supHours = to.get(Calendar.HOUR_OF_DAY);
                        if (hours > supHours) {
                            result = false;
                        } else if (hours == supHours) {
                            int supMinutes = to.get(Calendar.MINUTE);
                            if (minutes > supMinutes) {
                                result = false;
                            } else if (minutes == supMinutes) {
                                int supSeconds = to.get(Calendar.SECOND);
                                if (seconds > supSeconds) {
                                    result = false;
                                } else if (seconds == supSeconds) {
                                    int supMilliseconds = to.get(Calendar.MILLISECOND);
                                    if (ms > supMilliseconds) {
                                        result = false;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    result = false;
                }
            } else {
                result = false;
            }
            return result;
        }
    }
}
