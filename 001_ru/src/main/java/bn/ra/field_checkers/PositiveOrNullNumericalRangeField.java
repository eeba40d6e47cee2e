/*
 * Parses a range through NumericalRangeField and clears it by reparsing an empty string when its
 * low bound is negative. A low bound of exactly zero is kept.
 */
package bn.ra.field_checkers;

import ru.bn.access.RubricField;

public class PositiveOrNullNumericalRangeField extends NumericalRangeField {

	public PositiveOrNullNumericalRangeField(RubricField field) {
		super(field);
	}
	
	@Override
	protected void parse(String inValue) {
		super.parse(inValue);
		
        Double val= getRange().getLow();
		if (val < 0) {
			super.parse("");
		}
	}
}
