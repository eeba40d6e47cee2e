/*
 * Keeps text as entered and compares by the bounded range RangeParser finds in it, parsed again on
 * each call.
 */
package bn.ra.domain.advs.fields;

import bn.ra.report.RangeParser;

/**
 * Диапазон чисел, заданный внутри произвольного текста.
 */
public class NumberRangeWithinText extends ListField {

	private String text = "";

	protected Comparable getCompObj() {
		return RangeParser.parseBounded(text);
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
	}

}
