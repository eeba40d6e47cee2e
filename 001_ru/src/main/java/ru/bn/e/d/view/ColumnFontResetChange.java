/*
 * Announces "columnFontReset" with the reset action's key as its only argument, read when
 * arguments() is called.
 */
package ru.bn.e.d.view;

final class ColumnFontResetChange implements SettingChange {
	private ColumnFontResetAction action;

	ColumnFontResetChange(ColumnFontResetAction columnFontResetAction) {
		action = columnFontResetAction;
	}

	public Object[] arguments() {
		return new Object[] { action.key };
	}

	public String eventName() {
		return "columnFontReset";
	}
}
