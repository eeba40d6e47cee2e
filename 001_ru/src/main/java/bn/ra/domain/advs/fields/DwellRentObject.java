/*
 * Field with no value: text and comparison key are both null.
 */
package bn.ra.domain.advs.fields;

public class DwellRentObject extends ListField {

	protected Comparable getCompObj() {
		return null;
	}

	protected String getTxtValue() {
		return null;
	}

	protected void parse(String value) {}

}
