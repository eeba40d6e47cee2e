/*
 * Carries a column font choice to SettingsChangeHandler as "columnFontChanged", with the action's
 * current key and the chosen font as arguments.
 */
package ru.bn.e.d.view;

import java.awt.Font;

final class ColumnFontChange implements SettingChange {
	private ColumnFontAction action;
	private final Font font;

	ColumnFontChange(ColumnFontAction columnFontAction, Font _font) {
		action = columnFontAction;
		font = _font;
	}

	public Object[] arguments() {
		return new Object[] { action.key, font };
	}

	public String eventName() {
		return "columnFontChanged";
	}
}
