/*
 * Positive number field whose formatter allows no fraction digits, set in both constructors. Its
 * parse method only delegates to the parent.
 */
package bn.ra.field_checkers;

import ru.bn.access.RubricField;

public class PositiveInteger extends PositiveNumberField {
	public PositiveInteger(RubricField field) {
		super(field);
		getNumberFormat().setMaximumFractionDigits(0);
	}

	public PositiveInteger() {
		super();
		getNumberFormat().setMaximumFractionDigits(0);
	}
	
	@Override
	protected void parse(String inValue) {
		super.parse(inValue);
	}
}
