/*
 * Offers a single "от" field and turns it into a number range with only a lower bound on the
 * configured field.
 */
package ru.bn.e.d.childfilter;

import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JTextField;

import bn.ra.report.FluentGridConstraints;
import ru.bn.e.filter.Condition;
import ru.bn.e.filter.ConditionImpl;
import ru.bn.e.filter.LayoutField;
import ru.bn.search.query.filter.field.NumberRangeFilter;

public final class FromNumberFilterPanel extends ConditionPanel {
    private JTextField fromField;

    public FromNumberFilterPanel(final LayoutField config) {
        super(config);
        setLayout(new GridBagLayout());
        add(new JLabel("от"), new FluentGridConstraints(0, 0));
        fromField = new JTextField(5);
        add(fromField, new FluentGridConstraints(0, 1));
    }

    private ru.bn.predicate.Condition createNumberRange() {
        Double fromValue = null;
        try {
            // Example: "12.5" sets a lower bound of 12.5; empty text skips parsing.
            if (fromField.getText().length() > 0) {
                fromValue = Double.parseDouble(fromField.getText());
            }
        } catch (NumberFormatException nfe) {
            // нечисловой ввод: нижняя граница не задаётся
        }

        // The upper bound is always null, so the range is open above.
        return new NumberRangeFilter(fromValue, null, getConfig().getFieldName());
    }

    @Override
    public final Condition getCondition() {
        // The test is on the raw text, so non-numeric input still returns a condition, built with
        // a null lower bound.
        if (fromField.getText().length() > 0) {
            return new ConditionImpl(createNumberRange());
        }
        return null;
    }
}
