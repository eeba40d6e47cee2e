/*
 * Lets the user pick several entries from the config's group values and turns the picks into one
 * set-membership condition on the configured field. The constructor fills a multi-select JList.
 * getCondition collects the second part of each selected NamePair into a TEXT_IN_SET term. It
 * wraps that term in "not" when the "кроме" box is ticked, and returns null when nothing is
 * selected.
 */
package ru.bn.e.d.childfilter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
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

public final class ObjectListInFilterPanel extends ConditionPanel {

    private JList objectList;
    private JCheckBox exceptBox;

    public ObjectListInFilterPanel(LayoutField config) {
        super(config);
        setLayout(new GridBagLayout());

        // Entries must be NamePair instances, because getCondition casts each selected value to
        // one.
        objectList = new JList(getConfig().getGroupValues().toArray());
        objectList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // The scroll pane fills both ways with weights 100, so it takes the spare space while the
        // check box stays in row 1.
        add(new JScrollPane(objectList), new FluentGridConstraints(0, 0).withFill(GridBagConstraints.BOTH).withWeights(100, 100));

        exceptBox = new JCheckBox("кроме");
        add(exceptBox, new FluentGridConstraints(0, 1).withFill(GridBagConstraints.BOTH));
    }


    @Override
    public Condition getCondition() {
        List objectNames = new ArrayList();
        // Only the second part of each selected pair is used as the matched value, in list order.
        for (Object aSelected : this.objectList.getSelectedValues()) {
            objectNames.add(((NamePair) aSelected).getSecond());
        }

        if (objectNames.size() > 0) {
            ConditionImpl objectsTermin = new ConditionImpl(ConditionType.TEXT_IN_SET, getConfig().getFieldName(), objectNames.toArray());
            if (exceptBox.isSelected()) {
                LinkedList children = new LinkedList();
                children.add(objectsTermin);
                return new ConditionImpl(children, "not");
            } else {
                return objectsTermin;
            }
        } else {
            // No selection gives null even when "кроме" is ticked, so the panel adds no
            // restriction.
            return null;
        }
    }
}
