/*
 * Builds one check box for each configured option and turns the ticked ones into an "or" of text
 * matches on the configured field. Each option's value may hold several patterns separated by '|'.
 * The constructor creates the boxes from the field's group values. getCondition walks the boxes in
 * the same order and returns null when none is ticked.
 */
package ru.bn.e.d.childfilter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.JCheckBox;

import ru.bn.e.conversion.NamePair;
import ru.bn.e.filter.Condition;
import ru.bn.e.filter.ConditionImpl;
import ru.bn.e.filter.ConditionType;
import ru.bn.e.filter.LayoutField;

/**
 * Панель с набором флажков
 */
public final class CheckBoxListPanel extends ConditionPanel {
	/**
	 * Boxes in the order they were added, so the conditions keep the options' order.
	 */
	private java.util.List boxes = new LinkedList();
	/**
	 * Maps each box to the pattern string of its option. Lookup is by box identity, because
	 * JCheckBox does not override equals.
	 */
	private Map valueByBox = new HashMap();
	
	/**
	 * Конструктор
	 * 
	 * @param config настройки поля
	 */
	public CheckBoxListPanel(LayoutField config) {
		super(config);
		
		setLayout(new GridBagLayout());
		buildBoxes();
	}

	/**
	 * Each NamePair supplies the label (first) and the pattern string (second). gridy goes up by
	 * one per option, so the boxes stand in a single column.
	 */
	private void buildBoxes() {
		int i = 0;
		java.util.List options = getConfig().getGroupValues();
		for (Iterator iterator = options.iterator(); iterator.hasNext();) {
			NamePair nameWithValue = (NamePair) iterator.next();
			JCheckBox checkBox = new JCheckBox(nameWithValue.getFirst());

			GridBagConstraints c = new GridBagConstraints();
			c.gridy = i++;
			c.anchor = GridBagConstraints.LINE_START;
			add(checkBox, c);

			boxes.add(checkBox);
			valueByBox.put(checkBox, nameWithValue.getSecond());			
		}
		
	}
	
	@Override
	public Condition getCondition() {
		java.util.List values = new LinkedList();
		
		for (Iterator iterator = boxes.iterator(); iterator.hasNext();) {
			JCheckBox box = (JCheckBox) iterator.next();
			if (box.isSelected()) values.add(valueByBox.get(box));				
		}
		// If no box is ticked, the result is null rather than an empty "or".
		if (values.size() > 0) {
			Collection conditions = new LinkedList();
			for (Iterator iterator = values.iterator(); iterator.hasNext();) {
				String alternative = (String) iterator.next();
				Condition condition;
				// A single-pattern option is added as it stands; a multi-pattern option becomes
				// its own "or" group. For example, "a|b" gives two TEXT_LIKE conditions joined by
				// "or".
				Collection sub = buildAlternatives(alternative);
				if (sub.size() == 1)
					condition = (Condition) sub.iterator().next();
				else
					condition = new ConditionImpl(sub, "or");
				conditions.add(condition);
			}
			return new ConditionImpl(conditions, "or");
		} else {
			return null;
		}
	}

	private Collection buildAlternatives(String alternative) {
		Collection conditions = new LinkedList();
		// split takes a regex, so the pipe is escaped to split on a literal '|'. Empty pieces are
		// skipped, so "a||b" yields two conditions, not three.
		String[] alt = alternative.split("\\|");
		for (int i = 0; i < alt.length; i++) {
			String s = alt[i];
			if (s.equals("")) continue;
			conditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, getConfig().getFieldName(), new Object[] {s}));
		}
		return conditions;
	}
}
