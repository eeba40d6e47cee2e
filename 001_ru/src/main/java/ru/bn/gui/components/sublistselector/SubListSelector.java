package ru.bn.gui.components.sublistselector;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Two lists: the rest list and the sub-list taken from it. Buttons move the selected objects
 * between them and up or down in the sub-list; listeners hear of it after the lists change.
 */
public class SubListSelector extends JPanel {
	private final JLabel restLabel = new JLabel();
	private final JLabel subLabel = new JLabel();
	private final DefaultListModel restModel = new DefaultListModel();
	private final DefaultListModel subModel = new DefaultListModel();
	private final JList restList = new JList(restModel);
	private final JList subList = new JList(subModel);
	private final List listeners = new LinkedList();

	public SubListSelector() {
		super(new GridBagLayout());
		JButton toSub = new JButton(">>");
		JButton toRest = new JButton("<<");
		JButton up = new JButton("Вверх");
		JButton down = new JButton("Вниз");
		// Both lists keep one width, whichever of them is empty.
		restList.setFixedCellWidth(200);
		subList.setFixedCellWidth(200);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = 0;
		gbc.gridy = 0;
		add(restLabel, gbc);
		gbc.gridx = 2;
		add(subLabel, gbc);
		gbc.gridy = 1;
		gbc.gridheight = 4;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.gridx = 0;
		add(new JScrollPane(restList), gbc);
		gbc.gridx = 2;
		add(new JScrollPane(subList), gbc);
		gbc.gridx = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTH;
		add(toSub, gbc);
		gbc.gridy = 2;
		add(toRest, gbc);
		gbc.gridy = 3;
		add(up, gbc);
		gbc.gridy = 4;
		add(down, gbc);
		toSub.addActionListener(e -> move(restList, restModel, subModel, "move to subList"));
		toRest.addActionListener(e -> move(subList, subModel, restModel, "move to rest list"));
		up.addActionListener(e -> shift(-1, "move up"));
		down.addActionListener(e -> shift(1, "move down"));
		restList.addListSelectionListener(e -> selected(e.getValueIsAdjusting(), restList, subList, "selection in rest list"));
		subList.addListSelectionListener(e -> selected(e.getValueIsAdjusting(), subList, restList, "selection in subList"));
	}

	public void setRestListLable(String text) {
		restLabel.setText(text);
	}

	public void setSubListLable(String text) {
		subLabel.setText(text);
	}

	public void setRestList(List objects) {
		fill(restModel, objects);
	}

	public void setSubList(List objects) {
		fill(subModel, objects);
	}

	public List getSubList() {
		return new LinkedList(Collections.list(subModel.elements()));
	}

	/**
	 * Null when nothing in the sub-list is selected.
	 */
	public Object getSelectedSubObject() {
		return subList.getSelectedValue();
	}

	public Object getSelectedRestObject() {
		return restList.getSelectedValue();
	}

	public void addSelectListener(SubListSelectorListener listener) {
		listeners.add(listener);
	}

	private static void fill(DefaultListModel model, List objects) {
		model.clear();
		for (Object object : objects)
			model.addElement(object);
	}

	// Moves the selected objects to the end of the other list; afterwards nothing is selected.
	private void move(JList from, DefaultListModel fromModel, DefaultListModel toModel, String type) {
		List objects = from.getSelectedValuesList();
		if (objects.isEmpty())
			return;
		restList.clearSelection();
		subList.clearSelection();
		for (Object object : objects) {
			fromModel.removeElement(object);
			toModel.addElement(object);
		}
		fire(type, objects);
	}

	// Moves the selected sub-list object one place up (-1) or down (1); it stays selected.
	private void shift(int step, String type) {
		int index = subList.getSelectedIndex();
		int target = index + step;
		if (index < 0 || target < 0 || target >= subModel.size())
			return;
		Object object = subModel.remove(index);
		subModel.add(target, object);
		subList.setSelectedIndex(target);
		fire(type, Collections.singletonList(object));
	}

	// A selection in one list clears the other, so only one of them has a selected object.
	private void selected(boolean adjusting, JList list, JList other, String type) {
		if (adjusting || list.getSelectedIndex() < 0)
			return;
		other.clearSelection();
		fire(type, list.getSelectedValuesList());
	}

	private void fire(String type, List objects) {
		SubListSelectorEvent event = new SubListSelectorEvent(type, objects);
		for (Object listener : listeners)
			((SubListSelectorListener) listener).update(event);
	}
}
