/*
 * Carries a rubric font choice as "fontChanged", with the action's column and the chosen font.
 */
package ru.bn.e.d.view;

import java.awt.Font;

final class FontChange implements SettingChange {
	private FontAction action;
	private final Font font;

	FontChange(FontAction fontAction, Font _font) {
		action = fontAction;
		font = _font;
	}

	public Object[] arguments() {
		return new Object[] { action.column, font };
	}

	public String eventName() {
		return "fontChanged";
	}
}
