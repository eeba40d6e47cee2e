/*
 * Uses the same list and "кроме" layout as the set filter, but matches each selected value by LIKE
 * instead of set membership. getCondition takes the second part of each selected NamePair.
 * buildLikeConditions splits it on "|" into one LIKE term per non-empty piece, and the pieces of
 * one value are joined by "or". All values are then joined by an outer "or", which is negated when
 * the box is ticked. No selection yields null.
 */
package ru.bn.e.d.childfilter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import bn.ra.report.FluentGridConstraints;
import ru.bn.e.conversion.NamePair;
import ru.bn.e.filter.Condition;
import ru.bn.e.filter.ConditionImpl;
import ru.bn.e.filter.ConditionType;
import ru.bn.e.filter.LayoutField;

public final class ObjectListLikeFilterPanel extends ConditionPanel {

    private JList objectList;
    private JCheckBox exceptBox;

    public ObjectListLikeFilterPanel(LayoutField config) {
        super(config);
        setLayout(new GridBagLayout());

        objectList = new JList(getConfig().getGroupValues().toArray());
        objectList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        add(new JScrollPane(objectList), new FluentGridConstraints(0, 0).withFill(GridBagConstraints.BOTH).withWeights(100, 100));

        exceptBox = new JCheckBox("кроме");
        add(exceptBox, new FluentGridConstraints(0, 1).withFill(GridBagConstraints.BOTH));
    }


    @Override
    public Condition getCondition() {
        List objectNames = new ArrayList();
        for (Object aSelected : this.objectList.getSelectedValues()) {
            objectNames.add(((NamePair) aSelected).getSecond());
        }


        if (objectNames.size() > 0) {
            Collection terms = new LinkedList();
            for (Object objectName : objectNames) {
                ConditionImpl term;
                Collection orTerms = buildLikeConditions((String) objectName);
                // A value that yields one piece is matched as a single LIKE on that piece.
                // For example, "a|b" gives two LIKE terms joined by "or".
                if (orTerms.size() == 1) {
                    term = (ConditionImpl) orTerms.iterator().next();
                } else {
                    // This branch also takes the zero-piece case: a value such as "|" leaves no
                    // usable pieces and gives an "or" group with no children.
                    term = new ConditionImpl(orTerms, "or");
                }
                terms.add(term);
            }
            // The outer "or" keeps a row that matches any one of the selected values.
            ConditionImpl objectsTermin = new ConditionImpl(terms, "or");
            if (exceptBox.isSelected()) {
                LinkedList children = new LinkedList();
                children.add(objectsTermin);
                return new ConditionImpl(children, "not");
            } else {
                return objectsTermin;
            }
        } else {
            return null;
        }
    }

    private Collection buildLikeConditions(String objectName) {
        Collection conditions = new LinkedList();
        // split takes a regex, so the bar is escaped. Trailing empty strings are dropped by split,
        // and leading or inner empty ones are skipped below, so "a||b|" gives terms for "a" and
        // "b" only.
        String[] subValues = objectName.split("\\|");
        for (int i = 0; i < subValues.length; i++) {
            if (!subValues[i].equals("")) {
                // No % wildcards are added here, unlike the region panels, so each piece is used
                // as the pattern exactly as it appears in the group value.
                ConditionImpl term = new ConditionImpl(ConditionType.TEXT_LIKE, getConfig().getFieldName(), new Object[]{subValues[i]});
                conditions.add(term);
            }

        }
        return conditions;
    }
}
