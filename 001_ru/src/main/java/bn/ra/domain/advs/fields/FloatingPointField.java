/*
 * Keeps the raw text and compares by parsing it as a double on each comparison.
 */
package bn.ra.domain.advs.fields;

public class FloatingPointField extends ListField {

	private String text = "";

	protected Comparable getCompObj() {
		double value;
		try {
			value = Double.parseDouble(getTextValue());
		}
		catch (NumberFormatException ex) {
			// Unparsable text such as "2,5" becomes NaN, which Double.compareTo orders above every
			// number.
			value = Double.NaN;
		}
		return Double.valueOf(value);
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
