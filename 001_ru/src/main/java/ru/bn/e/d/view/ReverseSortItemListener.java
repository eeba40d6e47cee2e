/*
 * Turns each state change of the reverse-sort checkbox into a ReverseSortChange, but only while
 * the selector has a selected column.
 */
package ru.bn.e.d.view;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import ru.bn.gui.components.sublistselector.SubListSelector;

public final class ReverseSortItemListener implements ItemListener {
	SubListSelector selector;
	private PrintSettingsPanel owner;

	public ReverseSortItemListener(PrintSettingsPanel _owner, SubListSelector _selector) {
		owner = _owner;
		selector = _selector;
	}

	public final void itemStateChanged(ItemEvent event) {
		int state = event.getStateChange();
		// With no selected column there is no key to report, so the event is dropped.
		if (selector.getSelectedSubObject() == null)
			return;
		owner.tabController.handleChange(new ReverseSortChange(this, state));
	}
}
