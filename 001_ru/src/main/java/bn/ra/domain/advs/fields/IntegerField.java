/*
 * Keeps the text as entered and an Integer key that is set only when the whole text parses.
 */
package bn.ra.domain.advs.fields;

/**
 * Целочисленное значение.
 */
public class IntegerField extends ListField {
	
	private Integer integerValue;
	private String text = "";

	protected Comparable getCompObj() {
		return integerValue;
	}

	protected String getTxtValue() {
		return text;
	}
	
	protected void parse(String value) {
		if (value != null) {
			text = value;
		}
		else {
			text = "";
		}
		try {
			// Input with spaces such as "12 " or null fails to parse and leaves a null key,
			// ordered lowest by AbstractField.
			integerValue = Integer.valueOf(Integer.parseInt(value));
		}
		catch (Exception e) {
			integerValue = null;
		}
	}

}
