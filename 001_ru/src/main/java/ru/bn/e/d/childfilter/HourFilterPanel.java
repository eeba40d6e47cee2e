/*
 * Lets the user pick a date range and one of six time-of-day slots. Each slot is labelled by an
 * hour and runs from half an hour before it up to half an hour before the next. buildPeriods fills
 * periods in the same order as hourButtons, and hourCondition relies on index i of both meaning
 * the same slot. Slot times sit on a fixed base day so that their Calendars compare by time only.
 * getCondition joins the date part and the slot part, and returns null when neither is present.
 */
package ru.bn.e.d.childfilter;

import java.awt.GridBagLayout;
import java.util.Calendar;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import bn.ra.report.FluentGridConstraints;
import ru.bn.e.filter.Condition;
import ru.bn.e.filter.ConditionImpl;
import ru.bn.e.filter.LayoutField;
import ru.bn.phone.Pair;
import ru.bn.search.query.filter.field.TimeOfDayFilter;

public final class HourFilterPanel extends ConditionPanel {
    /**
     * A hidden radio in the same group; SelectAnyHourListener selects it to clear any hour choice,
     * hence package visibility.
     */
    JRadioButton anyHourButton = new JRadioButton();
    private Integer[] hours = {10, 12, 14, 16, 18, 20}; // Часы на кнопках; интервал кнопки начинается за полчаса до часа
    private JRadioButton[] hourButtons = new JRadioButton[hours.length];
    private List periods = new LinkedList(); // Интервалы времени суток, по одному на кнопку
    /**
     * Set by createButtonsPanel; with six hours they are 3 and 3.
     */
    private int firstColumnCount, secondColumnCount;
    private DateRangePanel datePicker;

    public HourFilterPanel(final LayoutField config) {
        super(config);
        ButtonGroup hoursGroup = new ButtonGroup();

        // инициализация кнопок
        hoursGroup.add(anyHourButton);
        for (int i = 0; i < hours.length; i++) {
            hourButtons[i] = new JRadioButton(hours[i] + ":00");
            hoursGroup.add(hourButtons[i]);
        }

        setLayout(new GridBagLayout());

        Box dateSelectPn = Box.createVerticalBox();

        dateSelectPn.add(new JLabel("даты:"));

        datePicker = new DateRangePanel(getConfig());
        dateSelectPn.add(datePicker);
        add(dateSelectPn, new FluentGridConstraints(0, 0));
        add(createButtonsPanel(), new FluentGridConstraints(1, 0));

        buildPeriods();
    }


    //К диалогу параметров добавить кнопки выбора часов
    private JComponent createButtonsPanel() {
        Box result = Box.createVerticalBox();
        Box group = Box.createHorizontalBox();

        //Часы выбираются по два столбца
        firstColumnCount = hours.length / 2;
        Box firstColumn = Box.createVerticalBox();
        for (int i = 0; i < firstColumnCount; i++) {
            firstColumn.add(hourButtons[i]);
        }
        group.add(firstColumn);
        group.add(Box.createHorizontalStrut(5));

        int offset = firstColumnCount;
        secondColumnCount = hours.length - firstColumnCount;
        Box secondColumn = Box.createVerticalBox();
        for (int i = 0; i < secondColumnCount; i++) {
            secondColumn.add(hourButtons[i + offset]);
        }
        group.add(secondColumn);
        result.add(group);

        // сброс
        JButton clearButton = new JButton("Сброс");
        clearButton.addActionListener(new SelectAnyHourListener(this));

        result.add(Box.createGlue());
        result.add(clearButton);

        return result;
    }


    @Override
    public final Condition getCondition() {
        Collection result = new LinkedList();
        Condition cond;
        if ((cond = datePicker.getCondition()) != null) {
            result.add(cond);
        }
        if ((cond = hourCondition()) != null) {
            result.add(cond);
        }
        if (result.size() > 0) {
            return new ConditionImpl(result);
        } else {
            return null;
        }
    }

    //Условие по выбранным интервалам времени суток
    private Condition hourCondition() {
        Condition result = null;
        // Returns null only if periods is empty. Otherwise an "or" condition is built over the
        // selected buttons, of which the group allows at most one besides the hidden one.
        if (periods.size() > 0) {
            Collection c = new LinkedList();
            for (int i = 0; i < hourButtons.length; i++) {
                if (hourButtons[i].isSelected()) {
                    Pair period = (Pair) periods.get(i);

                    Calendar f = (Calendar) period.getFirst();
                    Calendar s = (Calendar) period.getSecond();
                    TimeOfDayFilter condition;
                    // Only the last slot wraps: 19:30 to 9:30 has its start after its end, so it
                    // is cut to 19:30 to 23:59:59.999 on the base day.
                    if (f.compareTo(s) > 0) {
                        Calendar day = createBaseCalendar();
                        day.set(Calendar.HOUR_OF_DAY, 23);
                        day.set(Calendar.MINUTE, 59);
                        day.set(Calendar.SECOND, 59);
                        day.set(Calendar.MILLISECOND, 999);
                        condition = new TimeOfDayFilter(f, day, getConfig().getFieldName());
                    } else {
                        condition = new TimeOfDayFilter(f, s, getConfig().getFieldName());
                    }

                    c.add(new ConditionImpl(condition));
                }
            }
            result = new ConditionImpl(c, "or");
        }
        return result;
    }

    //Генерация базовой даты для фильтра времени суток
    private static Calendar createBaseCalendar() {
        Calendar result = Calendar.getInstance();
        // Only the date is fixed; the time fields keep the current time until callers set them.
        result.set(Calendar.YEAR,  2008);
        result.set(Calendar.MONTH, Calendar.FEBRUARY);
        result.set(Calendar.DAY_OF_MONTH, 1);
        return result;
    }

    //Генерация интервалов между соседними часами со сдвигом на полчаса назад
    private void buildPeriods() {
        List columns = new LinkedList();
        for (int i = 0; i < hours.length; i++) {
            Calendar hour = createBaseCalendar();
            // Example: hour 10 gives 9:30:00.000, and hour 20 gives 19:30:00.000.
            hour.set(Calendar.HOUR_OF_DAY, hours[i].intValue() - 1);
            hour.set(Calendar.MINUTE, 30);
            hour.set(Calendar.SECOND, 0);
            hour.set(Calendar.MILLISECOND, 0);
            columns.add(hour);
        }
        // With fewer than two hours, no slots are built and periods stays empty.
        if (columns.size() > 1) {
            for (ListIterator it = columns.listIterator(); it.hasNext();) {
                Calendar f = (Calendar) it.next();
                Calendar s;
                // Peeking with next() then previous() leaves the cursor on s, so the following
                // pass starts from it; each point thus begins one slot.
                if (it.hasNext()) {
                    s = (Calendar) it.next();
                    it.previous();
                } else {
                    // The last point pairs with the first, closing the ring: for six hours this
                    // gives (19:30, 9:30).
                    s = (Calendar) columns.get(0);
                }
                Pair p = new Pair(f, s);
                periods.add(p);
            }
        }
    }
}
