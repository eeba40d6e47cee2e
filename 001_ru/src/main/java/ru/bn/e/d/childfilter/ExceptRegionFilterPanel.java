/*
 * Builds an exclusion filter on the configured address field from two check boxes laid out in one
 * column. getCondition reads the current box states on each call. When either box is ticked it
 * returns an "and" of negated LIKE terms, one per ticked box. When neither is ticked it returns
 * null, so no condition is added.
 */
package ru.bn.e.d.childfilter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Collection;
import java.util.LinkedList;

import javax.swing.JCheckBox;

import ru.bn.e.filter.Condition;
import ru.bn.e.filter.ConditionImpl;
import ru.bn.e.filter.ConditionType;
import ru.bn.e.filter.LayoutField;

public final class ExceptRegionFilterPanel extends ConditionPanel {

    private JCheckBox exceptSpbBox = new JCheckBox("Кроме Спб пр");
    private JCheckBox exceptOblBox = new JCheckBox("Кроме обл пр");


    public ExceptRegionFilterPanel(LayoutField config) {
        super(config);
        this.setLayout(new GridBagLayout());

        // Each box gets its own constraints in column 0, rows 0 and 1, anchored at the line start
        // so the labels line up.
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.LINE_START;
        this.add(this.exceptSpbBox, c);

        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        c.anchor = GridBagConstraints.LINE_START;
        this.add(this.exceptOblBox, c);
    }

    @Override
    public Condition getCondition() {
        // Nothing ticked yields null rather than an empty "and" group.
        boolean anySelected = exceptSpbBox.isSelected() || exceptOblBox.isSelected();

        if (anySelected) {
            String address = getConfig().getFieldName();

            // Both excluded patterns are built before the boxes are checked, and only the ticked
            // ones are added below.
            ConditionImpl exceptSpbTerm = new ConditionImpl(ConditionType.TEXT_LIKE, address, new Object[]{"%Спб пр%"});
            Condition exceptSpbCond = ConditionImpl.negate(exceptSpbTerm);

            // The second box excludes both spellings, with and without the period. It does this by
            // negating their "or", so a row is kept only when neither pattern matches.
            Collection langOrTerms = new LinkedList();
            langOrTerms.add(new ConditionImpl(ConditionType.TEXT_LIKE, address, new Object[]{"%Обл пр%"}));
            langOrTerms.add(new ConditionImpl(ConditionType.TEXT_LIKE, address, new Object[]{"%Обл. пр%"}));
            ConditionImpl exceptLangCond = new ConditionImpl(langOrTerms, "or");

            Collection exceptTerms = new LinkedList();
            if (exceptSpbBox.isSelected()) {
                exceptTerms.add(exceptSpbCond);
            }
            if (exceptOblBox.isSelected()) {
                exceptTerms.add(ConditionImpl.negate(exceptLangCond));
            }

            // With one box ticked, the "and" group holds a single negated term.
            return new ConditionImpl(exceptTerms, "and");
        } else {
            return null;
        }

    }
}
