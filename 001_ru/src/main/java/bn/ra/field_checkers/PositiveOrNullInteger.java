/*
 * Non-negative number field that sets zero fraction digits at the start of every parse call,
 * before delegating, rather than in its constructors.
 */
package bn.ra.field_checkers;

import ru.bn.access.RubricField;

public class PositiveOrNullInteger extends
		PositiveOrNullNumberField {

	public PositiveOrNullInteger(RubricField field) {
		super(field);
	}

	public PositiveOrNullInteger() {
		super();
	}
	
	@Override
	protected void parse(String inValue) {
		getNumberFormat().setMaximumFractionDigits(0);
		super.parse(inValue);
	}
}
