/*
 * Combines a floor-number range with an optional "not last" check into one condition on the
 * configured field. getCondition builds each term on its own. The range term is a
 * NumberRangeFilter taken from the embedded NumberRangeFilterPanel. The other term is a one-child
 * "not" group around a floor term. It returns both together, whichever one exists alone, or null
 * when neither applies.
 */
package ru.bn.e.d.childfilter;

import java.awt.GridBagLayout;
import java.util.LinkedList;

import javax.swing.Box;
import javax.swing.JCheckBox;

import bn.ra.report.FluentGridConstraints;
import ru.bn.search.query.filter.field.NumberRangeFilter;
import ru.bn.e.filter.Condition;
import ru.bn.e.filter.ConditionImpl;
import ru.bn.e.filter.ConditionType;
import ru.bn.e.filter.LayoutField;

public final class NotLastFloorFilterPanel extends ConditionPanel {

    private JCheckBox notLastBox = new JCheckBox("Не последний", false);
    private NumberRangeFilterPanel floorPanel;

    public NotLastFloorFilterPanel(LayoutField config) {
        super(config);

        setLayout(new GridBagLayout());

        add(notLastBox, new FluentGridConstraints(0, 0));

        // The range panel gets the same LayoutField, so its bounds apply to the same field name.
        this.floorPanel = new NumberRangeFilterPanel(config);
        add(floorPanel, new FluentGridConstraints(0, 1));

        add(Box.createVerticalGlue());
    }

    @Override
    public Condition getCondition() {
        ConditionImpl rangeConditionImpl = null;
        // Because && binds tighter than ||, each bound is tested on its own. The range term is
        // built when the lower bound is neither 0.0 nor negative infinity, or when the upper bound
        // is neither 0.0 nor positive infinity. For example, from 2.0 to 0.0 passes on the lower
        // side.
        if (!floorPanel.getFromValue().equals(0.0) && (!floorPanel.getFromValue().equals(Double.NEGATIVE_INFINITY)) || !floorPanel.getToValue().equals(0.0) && !floorPanel.getToValue().equals(Double.POSITIVE_INFINITY)) {
            NumberRangeFilter rangeFilter = new NumberRangeFilter(floorPanel.getFromValue(), floorPanel.getToValue(), getConfig().getFieldName());
            rangeConditionImpl = new ConditionImpl(rangeFilter);
        }

        ConditionImpl notLastTerm = null;
        if (notLastBox.isSelected()) {

            // The floor term is placed as the only child of a "not" group, so the check box's
            // meaning comes from negating it.
            ConditionImpl floorTermin = new ConditionImpl(ConditionType.TEXT_EQUAL, "floor", new Object[]{"floorCount", Boolean.TRUE});
            LinkedList linkedList = new LinkedList();
            linkedList.add(floorTermin);
            notLastTerm = new ConditionImpl(linkedList, "not");
        }

        // When both terms exist, they go into a single ConditionImpl built from the list, with no
        // operator string.
        if (rangeConditionImpl != null && notLastTerm != null) {
            LinkedList linkedList = new LinkedList();
            linkedList.add(rangeConditionImpl);
            linkedList.add(notLastTerm);
            return new ConditionImpl(linkedList);
        } else if (rangeConditionImpl != null) {
            return rangeConditionImpl;
        } else if (notLastTerm != null) {
            return notLastTerm;
        } else {
            return null;
        }
    }
}
