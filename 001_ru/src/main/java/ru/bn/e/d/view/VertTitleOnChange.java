/*
 * Reports "vertTitleOptionChanged" with the column key captured at construction and a fixed true
 * flag.
 */
package ru.bn.e.d.view;

final class VertTitleOnChange implements SettingChange {
	private final Object value;

	VertTitleOnChange(VertTitleItemListener vertTitleItemListener, Object _value) {
		value = _value;
	}

	public Object[] arguments() {
		String key = ((ColumnEntry) value).getKey();
		return new Object[] { key, Boolean.TRUE };
	}

	public String eventName() {
		return "vertTitleOptionChanged";
	}
}
