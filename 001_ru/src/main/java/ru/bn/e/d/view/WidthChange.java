/*
 * Carries a parsed column width as "widthChanged", pairing it with the key of the column selected
 * when arguments() runs.
 */
package ru.bn.e.d.view;

import ru.bn.gui.components.sublistselector.SubListSelector;

final class WidthChange implements SettingChange {
	private final SubListSelector selector;
	private final Double width;

	WidthChange(WidthKeyListener widthKeyListener, SubListSelector _selector,
			Double _width) {
		selector = _selector;
		width = _width;
	}

	public Object[] arguments() {
		String key = ((ColumnEntry) selector.getSelectedSubObject()).getKey();
		return new Object[] { key, width };
	}

	public String eventName() {
		return "widthChanged";
	}
}
