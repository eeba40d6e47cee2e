/*
 * Carries a common font choice as "commonFontChanged", with the action's column and the chosen
 * font. The handler applies it even when no group is set.
 */
package ru.bn.e.d.view;

import java.awt.Font;

final class CommonFontChange implements SettingChange {
	private CommonFontAction action;
	private final Font font;

	CommonFontChange(CommonFontAction commonFontAction, Font _font) {
		action = commonFontAction;
		font = _font;
	}

	public Object[] arguments() {
		return new Object[] { action.column, font };
	}

	public String eventName() {
		return "commonFontChanged";
	}
}
