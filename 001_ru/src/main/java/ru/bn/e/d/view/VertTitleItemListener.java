/*
 * Maps the vertical-title checkbox state to a VertTitleOnChange or VertTitleOffChange for the
 * column selected when the box toggles.
 */
package ru.bn.e.d.view;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import ru.bn.gui.components.sublistselector.SubListSelector;

final class VertTitleItemListener implements ItemListener {
	private PrintSettingsPanel owner;
	private final SubListSelector selector;

	VertTitleItemListener(PrintSettingsPanel _owner, SubListSelector _selector) {
		owner = _owner;
		selector = _selector;
	}

	public final void itemStateChanged(ItemEvent event) {
		try {
			int state = event.getStateChange();
			Object selected = null;
			selected = selector.getSelectedSubObject();
			// With nothing selected there is no column to update, so the event is dropped.
			if (selected == null)
				return;
			// Any state other than SELECTED, including DESELECTED, is sent as the off change.
			if (state == ItemEvent.SELECTED) {
				owner.tabController.handleChange(new VertTitleOnChange(this, selected));
			} else {
				owner.tabController
						.handleChange(new VertTitleOffChange(this, selected));
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
}
