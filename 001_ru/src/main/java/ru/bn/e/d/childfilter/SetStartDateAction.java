/*
 * An action that lets the user pick the start date of a DateRangePanel, writing straight into its
 * fromDate and fromField.
 */
package ru.bn.e.d.childfilter;

import java.awt.event.ActionEvent;
import java.util.Calendar;

import javax.swing.AbstractAction;
import javax.swing.Action;

import actions.LayoutHelper;

public final class SetStartDateAction extends AbstractAction {
    private DateRangePanel picker;

    public SetStartDateAction(final DateRangePanel picker) {
        this.picker = picker;
        putValue(Action.NAME, "Установить...");
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        // With no start yet, it begins from today at 00:00:00.000, so the chosen day counts from
        // its first millisecond.
        if (picker.fromDate == null) {
            picker.fromDate = Calendar.getInstance();
            picker.fromDate.set(Calendar.HOUR_OF_DAY, 0);
            picker.fromDate.set(Calendar.MINUTE, 0);
            picker.fromDate.set(Calendar.SECOND, 0);
            picker.fromDate.set(Calendar.MILLISECOND, 0);
        }
        final Calendar inputDate = LayoutHelper.pickDate(picker.fromDate);
        if (inputDate != null) {
            // Only year, month and day are copied, keeping the midnight time of day set above.
            picker.fromDate.set(
                    inputDate.get(Calendar.YEAR),
                    inputDate.get(Calendar.MONTH),
                    inputDate.get(Calendar.DAY_OF_MONTH)
            );
            picker.setDateText(picker.fromField, picker.fromDate);
        } else {
            // A null from pickDate clears the start date.
            picker.fromDate = null;
        }
    }
}
