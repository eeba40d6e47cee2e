/*
 * Builds a negated substring match on the configured field from free text; an empty field means no
 * filter.
 */
package ru.bn.e.d.childfilter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JTextField;

import bn.ra.report.FluentGridConstraints;
import ru.bn.e.filter.Condition;
import ru.bn.e.filter.ConditionImpl;
import ru.bn.e.filter.ConditionType;
import ru.bn.e.filter.LayoutField;

public final class NotContainsFilterPanel extends ConditionPanel {
    private JTextField textField;

    public NotContainsFilterPanel(final LayoutField config) {
        super(config);
        setLayout(new GridBagLayout());
        add(new JLabel("не содержит"), new FluentGridConstraints(0, 0));
        // The weight and horizontal fill let the text field take the spare width.
        add(textField = new JTextField(), new FluentGridConstraints(0, 1).withWeights(100.0, 0.0).withFill(GridBagConstraints.HORIZONTAL));
    }

    @Override
    public final Condition getCondition() {
        if (textField.getText().length() > 0) {
            // The text is wrapped in % on both sides; for example, "дача" becomes "%дача%", which
            // negate turns into a does-not-contain match.
            ConditionImpl c = new ConditionImpl(ConditionType.TEXT_LIKE, getConfig().getFieldName(),
                    new Object[]{"%" + textField.getText() + "%", null});
            return ConditionImpl.negate(c);
        }
        return null;
    }
}
