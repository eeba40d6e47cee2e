/*
 * Turns two check boxes into a text-match filter on one configured field, reporting whether a
 * listing mentions a balcony, a loggia or either. The constructor stacks the boxes in one column,
 * and getCondition builds both pattern groups on each call, then returns the group for whichever
 * boxes are ticked. With no box ticked it returns null, so this panel adds no restriction.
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

/**
 * Панель фильтрации по наличию балкона и/или лоджии
 */
public final class BalconyLoggiaPanel extends ConditionPanel {
	/**
	 * Row 0 of the grid; ticking it asks for the balcony patterns. The box is read only when
	 * getCondition runs, so ticking it does nothing until then.
	 */
	private JCheckBox balconyBox = new JCheckBox("балкон");
	private JCheckBox loggiaBox = new JCheckBox("лоджия");
	
	/**
	 * Конструктор
	 * 
	 * @param config настройки поля
	 */
	public BalconyLoggiaPanel(LayoutField config) {
		// The base class keeps the field settings; getCondition reads the field name from them.
		super(config);
		
		setLayout(new GridBagLayout());

		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 0;
			c.anchor = GridBagConstraints.LINE_START;
			add(balconyBox, c);
		}
		
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 1;
			c.anchor = GridBagConstraints.LINE_START;
			add(loggiaBox, c);
		}
	}
	
	@Override
	public Condition getCondition() {
		// All the LIKE-style patterns below apply to this one field. Both groups are built on
		// every call, even when a box is unticked.
		String fieldName = getConfig().getFieldName();
		Condition balconyCondition;
		{
			// A value matches if it is the lone letter Б, ends with " Б", starts with "Б ", has "
			// Б" followed by '.', ',', '(' or ')', or contains the word балкон. Any one match is
			// enough.
			Collection conditions = new LinkedList();
			conditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"Б"}));
			conditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"% Б"}));
			conditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"Б %"}));
			conditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"% Б.%"}));
			conditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"% Б,%"}));
			conditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"% Б(%"}));
			conditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"% Б)%"}));
			conditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"%балкон%"}));
			// The eight patterns are joined with "or", so balconyCondition is a single condition.
			balconyCondition = new ConditionImpl(conditions, "or");
		}

		Condition loggiaCondition;
		{
			// The same eight shapes as the balcony group, using the letter Л and the word лоджия.
			Collection conditions = new LinkedList();
			conditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"Л"}));
			conditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"% Л"}));
			conditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"Л %"}));
			conditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"% Л.%"}));
			conditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"% Л,%"}));
			conditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"% Л(%"}));
			conditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"% Л)%"}));
			conditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"%лоджия%"}));
			loggiaCondition = new ConditionImpl(conditions, "or");
		}

		// When both boxes are ticked, the two "or" groups are joined by another "or", so a listing
		// that has either feature passes.
		if (balconyBox.isSelected() && loggiaBox.isSelected()) {
			Collection types = new LinkedList();
			types.add(balconyCondition);
			types.add(loggiaCondition);
			return new ConditionImpl(types, "or");
		} else {
			if (balconyBox.isSelected()) return balconyCondition;
			if (loggiaBox.isSelected()) return loggiaCondition;
			// Null tells ConditionsScrollPane.getConditions to leave this panel out of the search.
			return null;
		}
	}
}
