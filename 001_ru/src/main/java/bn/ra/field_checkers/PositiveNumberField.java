/*
 * Parses through NumberField, and when the parsed number is zero or negative it reparses an empty
 * string to clear the value.
 */
package bn.ra.field_checkers;

import ru.bn.access.RubricField;

public class PositiveNumberField extends NumberField {

	public PositiveNumberField(RubricField field) {
		super(field);
	}
	
	public PositiveNumberField() {
		super();
	}
	
	@Override
	protected void parse(String inValue) {
		super.parse(inValue);
		
		double val = getNumber();
		if (val <= 0) {
			super.parse("");
		}
	}
}
