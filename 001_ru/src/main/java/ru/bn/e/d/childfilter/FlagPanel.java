/*
 * A single check box that, when ticked, matches the field against the full set of configured
 * values. The match is positive or negated, depending on the flag given at construction. When
 * unticked, getCondition returns null.
 */
package ru.bn.e.d.childfilter;

import java.awt.GridBagLayout;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JCheckBox;

import bn.ra.report.FluentGridConstraints;
import ru.bn.e.conversion.NamePair;
import ru.bn.e.filter.Condition;
import ru.bn.e.filter.ConditionImpl;
import ru.bn.e.filter.ConditionType;
import ru.bn.e.filter.LayoutField;

public final class FlagPanel extends ConditionPanel {
	private JCheckBox checkBox;
	/**
	 * True returns the set match as it is; false wraps it in "not". ConditionsScrollPane passes
	 * true for control id 6 and false for id 10.
	 */
	private Boolean positive;
	
	public FlagPanel(LayoutField config, Boolean positive) {
		super(config);
		setLayout(new GridBagLayout());
		checkBox = new JCheckBox();
		checkBox.setSelected(false);
		this.positive = positive;
		add(checkBox, new FluentGridConstraints(0, 0));
	}

	@Override
	public Condition getCondition() {
		if (checkBox.isSelected()) {
			
			List list = new LinkedList();
			// The second part of every configured NamePair is collected into one TEXT_IN_SET
			// condition; the labels are not used.
			for (Iterator iterator = getConfig().getGroupValues().iterator(); iterator.hasNext();) {
				NamePair nameAndValue = (NamePair) iterator.next();
				list.add(nameAndValue.getSecond());
			}
			
			ConditionImpl condition = new ConditionImpl(ConditionType.TEXT_IN_SET, getConfig().getFieldName(), list.toArray());
			
			if (positive) {
				return condition;
			} else {
				// The negation is a "not" ConditionImpl over a one-element list holding the set
				// match.
				List l = new LinkedList();
				l.add(condition);
				return new ConditionImpl(l, "not");
			}			
		} else {
			return null;
		}
	}
}
