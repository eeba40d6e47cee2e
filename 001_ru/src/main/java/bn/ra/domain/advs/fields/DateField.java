/*
 * Parses a date with time, or a date alone, into a Calendar that is used both as the comparison
 * key and for the text form. The text is always written in the full date-and-time pattern.
 */
package bn.ra.domain.advs.fields;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Дата и время.
 */
public class DateField extends ListField {

  private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
  private SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
  
  private Calendar date;

  protected Comparable getCompObj() {
    return date;
  }

  protected String getTxtValue() {
    // Before the first parse date is null, so this throws and the wrapping getTextValue returns an
    // empty string; a date-only input comes back with time 00:00:00.
    return dateTimeFormat.format(date.getTime());
  }

  protected void parse(String value) {
    // The calendar starts at the current moment, so a null or unparsable value leaves the field
    // holding the time of parsing instead of failing.
    date = getDefaultCalendar();
    if (value != null) {
      try {
        Date parsed = dateTimeFormat.parse(value);
        date.setTime(parsed);
      } catch (ParseException ex1) {
        try {
          Date parsed = dateFormat.parse(value);
          date.setTime(parsed);
        } catch (ParseException ex2) {}
      }
    }
  }

  /**
   * Subclasses can override this to pick the calendar used as the fallback value.
   */
  protected Calendar getDefaultCalendar() {
    return Calendar.getInstance();
  }

  public Calendar getDate() {
    return date;
  }

}
