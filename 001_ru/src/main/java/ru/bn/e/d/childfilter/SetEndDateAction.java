/*
 * An action that lets the user pick the end date of a DateRangePanel, writing straight into its
 * toDate and toField.
 */
package ru.bn.e.d.childfilter;

import java.awt.event.ActionEvent;
import java.util.Calendar;

import javax.swing.AbstractAction;
import javax.swing.Action;

import actions.LayoutHelper;

public final class SetEndDateAction extends AbstractAction {
    private DateRangePanel picker;

    public SetEndDateAction(final DateRangePanel picker) {
        this.picker = picker;
        putValue(Action.NAME, "Установить...");
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        // With no end yet, it starts from today at 23:59:59.999, so the chosen day is included up
        // to its last millisecond.
        if (picker.toDate == null) {
            picker.toDate = Calendar.getInstance();
            picker.toDate.set(Calendar.HOUR_OF_DAY, 23);
            picker.toDate.set(Calendar.MINUTE, 59);
            picker.toDate.set(Calendar.SECOND, 59);
            picker.toDate.set(Calendar.MILLISECOND, 999);
        }
        final Calendar inputDate = LayoutHelper.pickDate(picker.toDate);
        if (inputDate != null) {
            // Only year, month and day are copied, so the time of day set above is kept.
            picker.toDate.set(
                    inputDate.get(Calendar.YEAR),
                    inputDate.get(Calendar.MONTH),
                    inputDate.get(Calendar.DAY_OF_MONTH)
            );
            picker.setDateText(picker.toField, picker.toDate);
        } else {
            // A null from pickDate clears the end date.
            picker.toDate = null;
        }
    }
}
