/*
 * Holds free text, turning null input into an empty string, and compares by the value getTextValue
 * returns.
 */
package bn.ra.domain.advs.fields;

public class TextField extends ListField {
	private String text="";

	@Override
	protected Comparable getCompObj() {
		return getTextValue();
	}

	@Override
	protected String getTxtValue() {
		return text;
	}

	@Override
	protected void parse(String txtValue) {
		if ( txtValue!=null )
			this.text= txtValue;
		else
			this.text="";
	}
}
