/*
 * Builds a text filter from two checkboxes: one matches the "Спб пр" abbreviation, the other
 * matches any of three spellings of "б/в/п". getCondition reads the checkbox state at call time,
 * so the returned condition reflects the panel as it is when asked.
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

/** Панель фильтра по сокращениям в тексте */
public final class CityAbbreviationFilterPanel extends ConditionPanel {

    private JCheckBox spbCheckBox = new JCheckBox("Спб пр.");
    private JCheckBox bvpCheckBox = new JCheckBox("б/в/п");


    public CityAbbreviationFilterPanel(final LayoutField config) {
        super(config);

        setLayout(new GridBagLayout());
        GridBagConstraints c;

        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        add(spbCheckBox, c);

        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 0;
        add(bvpCheckBox, c);
    }


    @Override
    public final Condition getCondition() {
        String fieldName = getConfig().getFieldName();
        final Condition spbCond, bvpCond;

        // Each checked box yields one condition, and an unchecked box leaves its part null.
        if (spbCheckBox.isSelected()) {
            spbCond = new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[]{"%Спб пр%"});
        } else {
            spbCond = null;
        }

        if (bvpCheckBox.isSelected()) {
            Collection c = new LinkedList();
            c.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[]{"%бвп%"}));
            c.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[]{"%б.в.п%"}));
            c.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[]{"%б/в/п%"}));
            // The three spellings are joined with "or", so a text holding any one of them matches.
            bvpCond = new ConditionImpl(c, "or");
        } else {
            bvpCond = null;
        }

        // With one box checked, that condition is returned alone. With none checked, bvpCond is
        // null and so is the result. Only when both are checked are they wrapped together in one
        // condition.
        if (spbCond == null) {
            return bvpCond;
        } else if (bvpCond == null) {
            return spbCond;
        }
        Collection c = new LinkedList();
        c.add(spbCond);
        c.add(bvpCond);
        return new ConditionImpl(c);
    }
}
