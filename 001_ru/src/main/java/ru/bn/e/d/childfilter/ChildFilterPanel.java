/*
 * Builds a Swing panel of check boxes and radio buttons for one layout field, and turns their
 * state into a Condition tree of TEXT_LIKE patterns on that field's name. The constructor lays out
 * the controls and gives each of the two numbered row check boxes a RadioGroupToggler, which
 * enables or resets that row's М/Ж radios. getCondition reads the controls each time it is called.
 * It ORs the selected д/ categories into one group and ANDs the negated кроме clauses into a
 * second group, and it joins the two groups only when both exist.
 */
package ru.bn.e.d.childfilter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collection;
import java.util.LinkedList;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import ru.bn.e.filter.Condition;
import ru.bn.e.filter.ConditionImpl;
import ru.bn.e.filter.ConditionType;
import ru.bn.e.filter.LayoutField;

/*
 * Панель для формирования условий поиска по значениям поля
 */

public final class ChildFilterPanel extends ConditionPanel {

	/**
	 * Category check boxes: each selected one adds its own OR group of patterns to the first
	 * condition group.
	 */
	private JCheckBox day1Check, day2Check, daySevenCheck, dayPairsCheck;
	/**
	 * Sex choices for the д/1 and д/2 rows; getCondition reads them only when the matching row
	 * check box is selected.
	 */
	private JRadioButton day1MaleRadio, day1FemaleRadio, day2MaleRadio, day2FemaleRadio;
    /**
     * Exclusion options: each selected one adds a negated clause to the second condition group.
     */
    private JCheckBox exceptAliveCheck, exceptChildCheck;
	
	/**
	 * The LayoutField goes to ConditionPanel, and getCondition later takes the field name from
	 * getConfig(), so every pattern targets that one field.
	 */
	public ChildFilterPanel(LayoutField lf) {
		super(lf);
		
		GridBagConstraints labCons, controlCons;
		
		setLayout(new GridBagLayout());
		
		// day1Check, day2Check, daySevenCheck, dayPairsCheck
		
		day1Check = new JCheckBox("д/1");
		day2Check = new JCheckBox("д/2");
		daySevenCheck = new JCheckBox("д/сем");
		dayPairsCheck = new JCheckBox("д/пары");
		
		exceptAliveCheck = new JCheckBox("кроме \"б/жив\"");
		exceptChildCheck = new JCheckBox("кроме \"б/дет\"");
		
		ButtonGroup sexGroup = null;
		JRadioButton day1NoneRadio = null, day2NoneRadio = null;
		
		sexGroup = new ButtonGroup();
		// The none button is never added to the panel; it exists so the toggler can select it,
		// which clears М and Ж because a ButtonGroup allows one selected button.
		day1NoneRadio = new JRadioButton("none");
		sexGroup.add(day1NoneRadio);
		
		day1MaleRadio = new JRadioButton("М"); day1MaleRadio.setEnabled(false);
		sexGroup.add(day1MaleRadio);

		day1FemaleRadio = new JRadioButton("Ж"); day1FemaleRadio.setEnabled(false);
		sexGroup.add(day1FemaleRadio);
		
		// Each row gets its own ButtonGroup, so choosing М in one row does not clear the other
		// row's choice.
		sexGroup = new ButtonGroup();
		day2NoneRadio = new JRadioButton("none");
		sexGroup.add(day2NoneRadio);
		
		day2MaleRadio = new JRadioButton("М"); day2MaleRadio.setEnabled(false);
		sexGroup.add(day2MaleRadio);

		day2FemaleRadio = new JRadioButton("Ж"); day2FemaleRadio.setEnabled(false);
		sexGroup.add(day2FemaleRadio);
		
		// Array order matters: RadioGroupToggler treats element 0 as the none button it selects
		// when the check box is cleared.
		day1Check.addItemListener(new RadioGroupToggler(this, new JRadioButton[] {day1NoneRadio, day1MaleRadio, day1FemaleRadio}));
		day2Check.addItemListener(new RadioGroupToggler(this, new JRadioButton[] {day2NoneRadio, day2MaleRadio, day2FemaleRadio}));
		
		// Column 0 holds the row check boxes, and columns 1 and 2 hold the М and Ж radios of rows
		// 0 and 1; row 2 holds д/сем and д/пары, and row 4 holds the exclusion panel.
		labCons = new GridBagConstraints();
		labCons.gridx = 0;
		labCons.gridy = 0;
		labCons.anchor = GridBagConstraints.LINE_START;
		add(day1Check, labCons);

		labCons = new GridBagConstraints();
		labCons.gridx = 0;
		labCons.gridy = 1;
		labCons.anchor = GridBagConstraints.LINE_START;
		add(day2Check, labCons);

		labCons = new GridBagConstraints();
		labCons.gridx = 0;
		labCons.gridy = 2;
		labCons.anchor = GridBagConstraints.LINE_START;
		add(daySevenCheck, labCons);

		labCons = new GridBagConstraints();
		labCons.gridx = 1;
		labCons.gridy = 2;
        // Spans both radio columns, so its width is shared between them rather than set on column
        // 1 alone.
        labCons.gridwidth = 2;
		labCons.anchor = GridBagConstraints.LINE_START;
		add(dayPairsCheck, labCons);
		
		labCons = new GridBagConstraints();
		labCons.gridx = 0;
		// Row 3 has no component and so no height in GridBagLayout; the 7-pixel top inset is what
		// separates the exclusion panel from the rows above.
		labCons.gridy = 4;
        labCons.gridwidth = 3;
        labCons.insets = new Insets(7, 0, 0, 0);
		labCons.anchor = GridBagConstraints.LINE_START;
		// The exclusion boxes sit in a nested panel spanning all three columns, so their widths do
		// not size the outer columns.
		JPanel tempPanel = new JPanel(new GridBagLayout());
		
		controlCons = new GridBagConstraints();
		controlCons.gridx = 1;
		controlCons.gridy = 0;
		controlCons.anchor = GridBagConstraints.LINE_START;
		tempPanel.add(exceptAliveCheck, controlCons);

		controlCons = new GridBagConstraints();
		controlCons.gridx = 1;
		controlCons.gridy = 1;
		controlCons.anchor = GridBagConstraints.LINE_START;
		tempPanel.add(exceptChildCheck, controlCons);
		add(tempPanel, labCons);
		
		labCons = new GridBagConstraints();
		labCons.gridx = 1;
		labCons.gridy = 0;
		labCons.anchor = GridBagConstraints.LINE_START;
		add(day1MaleRadio, labCons);

		labCons = new GridBagConstraints();
		labCons.gridx = 1;
		labCons.gridy = 1;
		labCons.anchor = GridBagConstraints.LINE_START;
		add(day2MaleRadio, labCons);

		labCons = new GridBagConstraints();
		labCons.gridx = 2;
		labCons.gridy = 0;
		labCons.anchor = GridBagConstraints.LINE_START;
		add(day1FemaleRadio, labCons);

		labCons = new GridBagConstraints();
		labCons.gridx = 2;
		labCons.gridy = 1;
		labCons.anchor = GridBagConstraints.LINE_START;
		add(day2FemaleRadio, labCons);
	}

	@Override
	public final Condition getCondition() {
		Condition condition = null, conditionsGroup1 = null, conditionsGroup2 = null;
		String fieldName = getConfig().getFieldName();
		
		// Only category boxes start the first group; the toggler keeps the radios reset and
		// disabled while their row is unchecked.
		boolean dayChecked =
			day1Check.isSelected() ||
			day2Check.isSelected() ||
			daySevenCheck.isSelected() ||
			dayPairsCheck.isSelected();
		
		if (dayChecked) {
			// subConditions collects one OR group per selected category; singleConditions is a
			// fresh list for each category.
			Collection<Condition> subConditions = new LinkedList<Condition>(), singleConditions;
			
			if (day1Check.isSelected()) {
				// Each spelling appears twice: once without the leading '% ', matching at the
				// field start, and once with it, matching after a space. М has six spellings and
				// gives 12 patterns, Ж has four and gives 8, and no sex gives 2.
				if (day1MaleRadio.isSelected()) {
					singleConditions = new LinkedList<Condition>();
					singleConditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"д/1муж%"}));
					singleConditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"д/1 муж%"}));
					singleConditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"д/1мол.чел%"}));
					singleConditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"д/1мол. чел%"}));
					singleConditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"д/1 мол.чел%"}));
					singleConditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"д/1 мол. чел%"}));
					singleConditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"% д/1муж%"}));
					singleConditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"% д/1 муж%"}));
					singleConditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"% д/1мол.чел%"}));
					singleConditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"% д/1мол. чел%"}));
					singleConditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"% д/1 мол.чел%"}));
					singleConditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"% д/1 мол. чел%"}));
					subConditions.add(new ConditionImpl(singleConditions, "or"));
				}
				else if (day1FemaleRadio.isSelected()) {
					singleConditions = new LinkedList<Condition>();
					singleConditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"д/1жен%"}));
					singleConditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"д/1 жен%"}));
					singleConditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"д/1дев%"}));
					singleConditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"д/1 дев%"}));
					singleConditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"% д/1жен%"}));
					singleConditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"% д/1 жен%"}));
					singleConditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"% д/1дев%"}));
					singleConditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"% д/1 дев%"}));
					subConditions.add(new ConditionImpl(singleConditions, "or"));
				}
				else {
					singleConditions = new LinkedList<Condition>();
					singleConditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"д/1%"}));
					singleConditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"% д/1%"}));
					subConditions.add(new ConditionImpl(singleConditions, "or"));
				}
			}
			
			// Same scheme with the д/2 marker; both rows can be selected, and their groups are
			// ORed together.
			if (day2Check.isSelected()) {
				if (day2MaleRadio.isSelected()) {
					singleConditions = new LinkedList<Condition>();
					singleConditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"д/2муж%"}));
					singleConditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"д/2 муж%"}));
					singleConditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"д/2мол.чел%"}));
					singleConditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"д/2мол. чел%"}));
					singleConditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"д/2 мол.чел%"}));
					singleConditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"д/2 мол. чел%"}));
					singleConditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"% д/2муж%"}));
					singleConditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"% д/2 муж%"}));
					singleConditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"% д/2мол.чел%"}));
					singleConditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"% д/2мол. чел%"}));
					singleConditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"% д/2 мол.чел%"}));
					singleConditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"% д/2 мол. чел%"}));
					subConditions.add(new ConditionImpl(singleConditions, "or"));
				}
				else if (day2FemaleRadio.isSelected()) {
					singleConditions = new LinkedList<Condition>();
					singleConditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"д/2жен%"}));
					singleConditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"д/2 жен%"}));
					singleConditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"д/2дев%"}));
					singleConditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"д/2 дев%"}));
					singleConditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"% д/2жен%"}));
					singleConditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"% д/2 жен%"}));
					singleConditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"% д/2дев%"}));
					singleConditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"% д/2 дев%"}));
					subConditions.add(new ConditionImpl(singleConditions, "or"));
				}
				else {
					singleConditions = new LinkedList<Condition>();
					singleConditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"д/2%"}));
					singleConditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"% д/2%"}));
					subConditions.add(new ConditionImpl(singleConditions, "or"));
				}
			}
			
			// д/сем and д/пары have no sex choice and always add a two-pattern group.
			if (daySevenCheck.isSelected()) {
				singleConditions = new LinkedList<Condition>();
				singleConditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"д/сем%"}));
				singleConditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"% д/сем%"}));
				subConditions.add(new ConditionImpl(singleConditions, "or"));
			}
			
			if (dayPairsCheck.isSelected()) {
				singleConditions = new LinkedList<Condition>();
				singleConditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"д/пары%"}));
				singleConditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"% д/пары%"}));
				subConditions.add(new ConditionImpl(singleConditions, "or"));
			}
			
			if (subConditions.size() != 0) {
				conditionsGroup1 = new ConditionImpl(subConditions, "or");
			}
		}
		
		boolean aliveChecked =
			exceptAliveCheck.isSelected() ||
			exceptChildCheck.isSelected();
		
		if (aliveChecked) {
			Collection<Condition> subConditions = new LinkedList<Condition>(), singleConditions;
			
			// Both clauses are built whenever either box is selected; only the clause whose box is
			// checked is negated and added below.
			singleConditions = new LinkedList<Condition>();
			// Because б/дет% also matches б/дет/жив, and б/жив% also matches б/жив/дет, a value
			// with either combined form falls under both clauses and is excluded by either box.
			singleConditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"% б/жив%"}));
			singleConditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"б/жив%"}));
			singleConditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"% б/дет/жив%"}));
			singleConditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"б/дет/жив%"}));
			Condition clause1 = new ConditionImpl(singleConditions, "or");
			
			singleConditions = new LinkedList<Condition>();
			singleConditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"б/дет%"}));
			singleConditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"% б/дет%"}));
			singleConditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"% б/жив/дет%"}));
			singleConditions.add(new ConditionImpl(ConditionType.TEXT_LIKE, fieldName, new Object[] {"б/жив/дет%"}));
			Condition clause2 = new ConditionImpl(singleConditions, "or");
			
			// With both boxes selected the result is NOT clause1 AND NOT clause2, so a value must
			// avoid every pattern in both lists.
			if (exceptAliveCheck.isSelected()) {
				subConditions.add(ConditionImpl.negate(clause1));
			}
			
			if (exceptChildCheck.isSelected()) {
				subConditions.add(ConditionImpl.negate(clause2));
			}
			
			if (subConditions.size() > 0) {
				conditionsGroup2 = new ConditionImpl(subConditions, "and");
			}
		}
		
		// With no categories the result is the exclusion group alone, which is null when nothing
		// is selected at all; callers therefore get null rather than an empty condition.
		if (conditionsGroup1 == null) {
			// допустимо наличие conditionsGroup2 как null
			condition = conditionsGroup2;
		}
		else if (conditionsGroup2 == null) {
			// conditionsGroup1 не может быть null
			condition = conditionsGroup1;
		}
		else {
			Collection<Condition> groupCollection = new LinkedList<Condition>();
			
			groupCollection.add(conditionsGroup1);
			groupCollection.add(conditionsGroup2);
			// Example: д/1 with Ж, plus кроме "б/дет". The first group ORs one 8-pattern group and
			// the second holds NOT clause2; they are joined through the constructor with no
			// explicit operator.
			condition = new ConditionImpl(groupCollection);
		}
		
		return condition;
	}

}
