/*
 * Turns each state change of the show-separately checkbox into a ShowSeparatelyChange for the
 * column selected at that moment.
 */
package ru.bn.e.d.view;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import ru.bn.gui.components.sublistselector.SubListSelector;

public final class SeparateItemListener implements ItemListener {
	private PrintSettingsPanel owner;
	private SubListSelector selector;

	public SeparateItemListener(PrintSettingsPanel _owner, SubListSelector _selector) {
		owner = _owner;
		selector = _selector;
	}

	public final void itemStateChanged(ItemEvent event) {
		int state = event.getStateChange();
		Object selected;
		// Events that arrive while nothing is selected are ignored, so the change always carries a
		// non-null entry.
		if ((selected = selector.getSelectedSubObject()) == null)
			return;
		owner.tabController.handleChange(new ShowSeparatelyChange(this, selected, state));
	}
}
