/*
 * Reports a show-separately toggle as "showSeparatelyOptionChanged", with the column key and
 * whether the box is now selected.
 */
package ru.bn.e.d.view;

import java.awt.event.ItemEvent;

final class ShowSeparatelyChange implements SettingChange {
	private final Object value;
	private final int state;

	ShowSeparatelyChange(SeparateItemListener separateItemListener,
			Object _value, int _state) {
		// Unlike ReverseSortChange, the entry is captured at construction; the listener argument
		// is not stored.
		value = _value;
		state = _state;
	}

	public Object[] arguments() {
		String k = ((ColumnEntry) value).getKey();
		return new Object[] { k, state == ItemEvent.SELECTED };
	}

	public String eventName() {
		return "showSeparatelyOptionChanged";
	}
}
