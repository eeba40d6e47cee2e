/*
 * Offers a single-choice list of rental terms and maps the choice to a suffix match on the
 * configured field. Choosing "Любой срок", or nothing, gives no condition.
 */
package ru.bn.e.d.childfilter;

import java.util.LinkedList;

import javax.swing.BoxLayout;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

import ru.bn.e.filter.Condition;
import ru.bn.e.filter.ConditionImpl;
import ru.bn.e.filter.ConditionType;
import ru.bn.e.filter.LayoutField;

public final class TermListPanel extends ConditionPanel {
	private JList optionList;
	/**
	 * getCondition compares these labels with equalsIgnoreCase, so each label and its branch there
	 * must be changed together.
	 */
	private final static String[] OPTIONS = {"Любой срок", "Посуточно", "На длительный срок"};
	
	public TermListPanel(LayoutField config) {
		super(config);
		
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		
		this.optionList = new JList(OPTIONS);
		// Single selection, so getSelectedValue returns the only choice or null.
		this.optionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		add(this.optionList);
	}
	
	@Override
	public Condition getCondition() {
		Object selected = this.optionList.getSelectedValue();
		
		if (selected != null) {
			String option = selected.toString();
			
			if (option.equalsIgnoreCase("Посуточно")) {
				// Daily rent: the field must end with "/с".
				return new ConditionImpl(ConditionType.TEXT_LIKE, getConfig().getFieldName(), new Object[] {"%/с", null});
			
			} else if (option.equalsIgnoreCase("На длительный срок")) {
				// Long term: the field ends with "р" or with "тыс. р", and the two are joined by
				// "or".
				Condition condition1 = new ConditionImpl(ConditionType.TEXT_LIKE, getConfig().getFieldName(), new Object[] {"%р", null});
				Condition condition2 = new ConditionImpl(ConditionType.TEXT_LIKE, getConfig().getFieldName(), new Object[] {"%тыс. р", null});
				java.util.List conditions = new LinkedList();
				conditions.add(condition1);
				conditions.add(condition2);
				return new ConditionImpl(conditions, "or");
			}		
		}
		// Reached for "Любой срок" and for no selection, so either choice adds no restriction.
		return null;
	}
}
