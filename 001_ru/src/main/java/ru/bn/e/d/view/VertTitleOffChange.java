/*
 * Reports "vertTitleOptionChanged" with the column key captured at construction and a fixed false
 * flag.
 */
package ru.bn.e.d.view;

final class VertTitleOffChange implements SettingChange {
	private final Object value;

	VertTitleOffChange(VertTitleItemListener vertTitleItemListener,
			Object _value) {
		value = _value;
	}

	public Object[] arguments() {
		String key = ((ColumnEntry) value).getKey();
		return new Object[] { key, Boolean.FALSE };
	}

	public String eventName() {
		return "vertTitleOptionChanged";
	}
}
