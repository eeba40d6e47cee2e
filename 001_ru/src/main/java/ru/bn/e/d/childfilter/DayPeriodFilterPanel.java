/*
 * Combines a date range from a DateRangePanel with an optional time-of-day window, picked by radio
 * buttons: day (00:00 to 19:00) or evening (19:00:00.001 to 23:59:59.999). The four window bounds
 * are static Calendars, set once at class load and shared by all panels. getCondition gathers the
 * date part and the window part, and returns null when neither is set. The reset button's listener
 * selects the hidden allButton, which drops the day or evening choice.
 */
package ru.bn.e.d.childfilter;

import java.awt.GridBagLayout;
import java.util.Calendar;
import java.util.Collection;
import java.util.LinkedList;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import bn.ra.report.FluentGridConstraints;
import ru.bn.e.filter.Condition;
import ru.bn.e.filter.ConditionImpl;
import ru.bn.e.filter.LayoutField;
import ru.bn.phone.Pair;
import ru.bn.search.query.filter.field.TimeOfDayFilter;

public final class DayPeriodFilterPanel extends ConditionPanel {
    private static final Calendar dayStart, dayEnd, eveningStart, eveningEnd; // Дневной и вечерний периоды, соответственно
    /**
     * Package-visible so that SelectAllPeriodsListener can select it; because it is in the same
     * ButtonGroup, selecting it unselects the day and evening buttons.
     */
    JRadioButton allButton = new JRadioButton(); // Любой период. Не показывается, служит для сброса выбора
    private JRadioButton dayButton = new JRadioButton("Дневная"), eveningButton = new JRadioButton("Вечерняя");
    private DateRangePanel datePicker; 			// Выбор периода дат

    public DayPeriodFilterPanel(final LayoutField config) {
        super(config);
        ButtonGroup dayPeriodGroup = new ButtonGroup();
        dayPeriodGroup.add(allButton);
        dayPeriodGroup.add(dayButton);
        dayPeriodGroup.add(eveningButton);

        setLayout(new GridBagLayout());

        Box dateSelectPn = Box.createVerticalBox();

        dateSelectPn.add(new JLabel("даты:"));

        datePicker = new DateRangePanel(getConfig());
        dateSelectPn.add(datePicker);

        add(dateSelectPn, new FluentGridConstraints(0, 0));

        Box daySelectPn = Box.createVerticalBox();
        daySelectPn.add(dayButton);

        daySelectPn.add(eveningButton);
        daySelectPn.add(Box.createGlue());

        JButton clearButton = new JButton("Сброс");
        clearButton.addActionListener(new SelectAllPeriodsListener(this));
        daySelectPn.add(clearButton);

        add(daySelectPn, new FluentGridConstraints(1, 0));

    }

    @Override
    public final Condition getCondition() {
        Collection result = new LinkedList();

        Condition ret;
        // The date part comes first; a null from the picker means no dates were set, and it is
        // skipped.
        if ((ret = datePicker.getCondition()) != null)
            result.add(ret);

        if (dayButton.isSelected()) {
            ret = periodCondition(new Pair(dayStart, dayEnd));
        } else if (eveningButton.isSelected()) {
            ret = periodCondition(new Pair(eveningStart, eveningEnd));
        } else {
            ret = null;
        }

        if (ret != null)
            result.add(ret);

        // Example: with dates set and evening chosen there are two children; with nothing set the
        // result is null rather than an empty condition.
        if (result.size() > 0) {
            return new ConditionImpl(result);
        } else {
            return null;
        }
    }

    private Condition periodCondition(final Pair interval) {
        TimeOfDayFilter condition;
        Calendar f = (Calendar) interval.getFirst();
        Calendar s = (Calendar) interval.getSecond();
        // A start later than the end is treated as a window running past midnight. The end is
        // replaced by 23:59:59.999 on a fixed base day, so only the part up to midnight is kept.
        if (f.compareTo(s) > 0) { // Ночной интервал
            Calendar day = Calendar.getInstance();
            day.set(Calendar.YEAR, 2008);
            day.set(Calendar.MONTH, Calendar.FEBRUARY);
            day.set(Calendar.DAY_OF_MONTH, 1);

            day.set(Calendar.HOUR_OF_DAY, 23);
            day.set(Calendar.MINUTE, 59);
            day.set(Calendar.SECOND, 59);
            day.set(Calendar.MILLISECOND, 999);
            condition = new TimeOfDayFilter(f, day, getConfig().getFieldName());
        } else {
            condition = new TimeOfDayFilter(f, s, getConfig().getFieldName());
        }

        return new ConditionImpl(condition);
    }

    static {
        // Only time fields are set; the date part is whatever day the class was loaded.
        dayStart = Calendar.getInstance();
        dayStart.set(Calendar.HOUR_OF_DAY, 0);
        dayStart.set(Calendar.MINUTE, 0);
        dayStart.set(Calendar.SECOND, 0);
        dayStart.set(Calendar.MILLISECOND, 0);

        dayEnd = Calendar.getInstance();
        dayEnd.set(Calendar.HOUR_OF_DAY, 19);
        dayEnd.set(Calendar.MINUTE, 0);
        dayEnd.set(Calendar.SECOND, 0);
        dayEnd.set(Calendar.MILLISECOND, 0);

        eveningStart = Calendar.getInstance();
        eveningStart.set(Calendar.HOUR_OF_DAY, 19);
        eveningStart.set(Calendar.MINUTE, 0);
        eveningStart.set(Calendar.SECOND, 0);
        // One millisecond past 19:00, so the evening window does not share the instant
        // 19:00:00.000 that ends the day window.
        eveningStart.set(Calendar.MILLISECOND, 1);

        eveningEnd = Calendar.getInstance();
        eveningEnd.set(Calendar.HOUR_OF_DAY, 23);
        eveningEnd.set(Calendar.MINUTE, 59);
        eveningEnd.set(Calendar.SECOND, 59);
        eveningEnd.set(Calendar.MILLISECOND, 999);
    }
}
