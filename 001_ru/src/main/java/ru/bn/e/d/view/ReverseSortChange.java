/*
 * Reports a reverse-sort toggle as "reversSortOptionChanged", with the selected column's key and
 * whether the box is now selected.
 */
package ru.bn.e.d.view;

import java.awt.event.ItemEvent;

final class ReverseSortChange implements SettingChange {
	private ReverseSortItemListener listener;
	private final int state;

	ReverseSortChange(ReverseSortItemListener reverseSortItemListener,
			int _state) {
		listener = reverseSortItemListener;
		state = _state;
	}

	public Object[] arguments() {
		// The selection is read when arguments() runs, not when the change is created, and it must
		// be a ColumnEntry.
		Object selected = listener.selector.getSelectedSubObject();
		String k = ((ColumnEntry) selected).getKey();
		return new Object[] { k, state == ItemEvent.SELECTED };
	}

	public String eventName() {
		return "reversSortOptionChanged";
	}
}
