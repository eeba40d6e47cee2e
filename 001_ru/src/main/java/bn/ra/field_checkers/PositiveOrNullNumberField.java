/*
 * Parses through NumberField and clears the value by reparsing an empty string only when the
 * number is negative, so zero is kept.
 */
package bn.ra.field_checkers;

import ru.bn.access.RubricField;

public class PositiveOrNullNumberField extends NumberField {

	public PositiveOrNullNumberField(RubricField field) {
		super(field);
	}
	
	public PositiveOrNullNumberField() {
		super();
	}
	
	@Override
	protected void parse(String inValue) {
		super.parse(inValue);
		
		double val = getNumber();
		if (val < 0) {
			super.parse("");
		}
	}
}
