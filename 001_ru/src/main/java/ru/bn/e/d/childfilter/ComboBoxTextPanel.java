/*
 * Shows a labelled drop-down of the field's group values and returns a "contains" text match for
 * the chosen value. A blank entry is placed first, so leaving the selection alone means no filter.
 */
package ru.bn.e.d.childfilter;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import bn.ra.report.FluentGridConstraints;
import ru.bn.e.conversion.NamePair;
import ru.bn.e.filter.Condition;
import ru.bn.e.filter.ConditionImpl;
import ru.bn.e.filter.ConditionType;
import ru.bn.e.filter.LayoutField;

/**
 * Панель с полем выбора из списка
 */
public final class ComboBoxTextPanel extends ConditionPanel {
	private JComboBox combo;
	
	public ComboBoxTextPanel(LayoutField field) {
		super(field);
		setLayout(new GridBagLayout());

		// Add the label at top.
		add(new JLabel(field.getName()),
				new FluentGridConstraints(0, 0).withCenterAnchor(GridBagConstraints.WEST));

		// When there are no group values, the drop-down offers only the blank entry, and
		// getCondition then always returns null.
		List values = field.getGroupValues();
		
	    if (values == null || values.isEmpty()) {
	    	values = new ArrayList();
	    	values.add(0, new NamePair("",""));
	    }

   		// A blank first entry is inserted unless the first option's text is already empty, so
   		// there is never a second blank entry at the top.
   		if (!((NamePair)values.get(0)).toString().equals(""))
   			values.add(0, new NamePair("",""));

		combo = new JComboBox(values.toArray());
		// Preferred and maximum sizes are both 100x20. The horizontal fill in the grid may still
		// stretch the box.
		combo.setPreferredSize(new Dimension(100, 20));
		combo.setMaximumSize(new Dimension(100, 20));
		add(combo, new FluentGridConstraints(0, 1).withFill(GridBagConstraints.HORIZONTAL));
	}

	@Override
	public Condition getCondition() {
		NamePair nameAndValue = (NamePair) combo.getSelectedItem();
		String value = nameAndValue.getSecond();
		
		// The blank entry's value is empty, so choosing it removes this filter.
		if (value.equals("")) return null;
		
		List values = new ArrayList();
		values.add(value);
		// The value is wrapped in '%' so it matches anywhere in the field. For example, "Центр"
		// becomes "%Центр%".
		ConditionImpl condition =
			new ConditionImpl(ConditionType.TEXT_LIKE, getConfig().getFieldName(), new Object[] {"%" + value + "%", null});
		return condition;
	}
}
