/*
 * Swing panel with a lower and an upper number bound, laid out in one grid row as label, field,
 * label, field. Each getter reads its field's text at call time.
 */
package ru.bn.e.d.childfilter;

import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import bn.ra.report.FluentGridConstraints;
import ru.bn.e.filter.LayoutField;

/**
 * Two number fields, "от" and "до". An empty or non-numeric bound is open: -∞ and +∞.
 */
public final class NumberRangeFilterPanel extends JPanel {
    private JTextField fromField = new JTextField(5);
    private JTextField toField = new JTextField(5);

    public NumberRangeFilterPanel(final LayoutField config) {
        setLayout(new GridBagLayout());
        add(new JLabel("от"), new FluentGridConstraints(0, 0));
        add(fromField, new FluentGridConstraints(1, 0));
        add(new JLabel("до"), new FluentGridConstraints(2, 0));
        add(toField, new FluentGridConstraints(3, 0));
    }

    /**
     * For example, "12.5" gives 12.5, while an empty field gives negative infinity.
     */
    public Double getFromValue() {
        return parse(fromField, Double.NEGATIVE_INFINITY);
    }

    public Double getToValue() {
        return parse(toField, Double.POSITIVE_INFINITY);
    }

    /**
     * Double.valueOf trims surrounding whitespace, so " 7 " parses to 7.0, and it also accepts
     * "NaN" and "Infinity". The two bounds are not checked against each other, so "от 10, до 5" is
     * returned exactly as typed.
     */
    private static Double parse(final JTextField field, final Double open) {
        try {
            return Double.valueOf(field.getText());
        } catch (NumberFormatException nfe) {
            return open;
        }
    }
}
