/*
 * Carries an edited column title as "titleChanged", with the key of the currently selected column.
 */
package ru.bn.e.d.view;

import ru.bn.gui.components.sublistselector.SubListSelector;

final class TitleChange implements SettingChange {
	private final SubListSelector selector;
	private final String title;

	TitleChange(TitleKeyListener titleKeyListener, SubListSelector _selector,
			String _title) {
		selector = _selector;
		title = _title;
	}

	public Object[] arguments() {
		// The selected entry is looked up when arguments() runs and must be a ColumnEntry.
		String key = ((ColumnEntry) selector.getSelectedSubObject()).getKey();
		return new Object[] { key, title };
	}

	public String eventName() {
		return "titleChanged";
	}
}
