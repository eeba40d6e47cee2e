/*
 * Offers a day-count spinner and turns a non-zero count N into an open-ended date range on the
 * configured field, starting N days back at 19:30.
 */
package ru.bn.e.d.childfilter;

import java.awt.GridBagLayout;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import bn.ra.report.FluentGridConstraints;
import ru.bn.e.filter.Condition;
import ru.bn.e.filter.ConditionImpl;
import ru.bn.e.filter.LayoutField;
import ru.bn.predicate.AlwaysTrue;
import ru.bn.search.query.filter.field.DateRangeFilter;

public final class LastDaysFilterPanel extends ConditionPanel {
    /**
     * Starts at 0, the "no filter" value; negatives are not allowed, and the step is one day.
     */
    private SpinnerNumberModel daysModel = new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1);

    public LastDaysFilterPanel(final LayoutField config) {
        super(config);
        setLayout(new GridBagLayout());
        add(new JLabel("<HTML>Объявления&nbsp;из&nbsp;рассылки за&nbsp;последние</HTML>"),
                new FluentGridConstraints(0, 0));
        add(new JSpinner(daysModel), new FluentGridConstraints(0, 1));
        add(new JLabel("сутки(ок)"), new FluentGridConstraints(0, 2));
    }


    @Override
    public final Condition getCondition() {
        // The model was built from ints, so getNumber holds an Integer, which equals the autoboxed
        // 0.
        if (daysModel.getNumber().equals(0)) {
            return null;
        } else {
            ru.bn.predicate.Condition c;
            if (daysModel.getNumber().equals(0)) {
                c = new AlwaysTrue();
            } else {
                Calendar endDate = Calendar.getInstance();
                // Example: N=3 on any day D gives a start of D minus 3 days at 19:30:00.000, with
                // no end date.
                endDate.add(Calendar.DAY_OF_MONTH, -daysModel.getNumber().intValue());
                // The time of day is fixed after the subtraction, so the current time does not
                // affect the start.
                endDate.set(Calendar.HOUR_OF_DAY, 19);
                endDate.set(Calendar.MINUTE, 30);
                endDate.set(Calendar.SECOND, 0);
                endDate.set(Calendar.MILLISECOND, 0);
                Date sDate = endDate.getTime();
                final Date eDate = null;
                final String fieldName = getConfig().getFieldName();
                c = new DateRangeFilter(sDate, eDate, fieldName);
            }

            return new ConditionImpl(c);
        }
    }
}
