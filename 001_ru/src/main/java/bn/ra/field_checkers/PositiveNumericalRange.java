/*
 * Applies the parent's check for a negative low bound, then also clears ranges whose low bound is
 * zero, so only strictly positive lows remain.
 */
package bn.ra.field_checkers;

import ru.bn.access.RubricField;

public class PositiveNumericalRange extends PositiveOrNullNumericalRangeField {

	public PositiveNumericalRange(RubricField field) {
		super(field);
	}

	@Override
	protected void parse(String inValue) {
		super.parse(inValue);
		
        Double val= getRange().getLow();
		if (val <= 0) {
			super.parse("");
		}
	}
}
