package bn.ra.field_checkers;

import ru.bn.access.field.ResolvedField;

public class PositiveOrNullInteger extends
		PositiveOrNullNumberField {

	public PositiveOrNullInteger(ResolvedField field) {
		super(field);
	}

	public PositiveOrNullInteger() {
		super();
	}
	
	@Override
	protected void parse(String inValue) {
		// Set before every parse so values are handled without fraction digits.
		getNumberFormat().setMaximumFractionDigits(0);
		super.parse(inValue);
	}
}
