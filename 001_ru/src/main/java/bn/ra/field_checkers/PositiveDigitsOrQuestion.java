/*
 * Replaces the digit check of DigitsOrQuestion. A value that parses as an int of zero or more is
 * kept, and anything else becomes a question mark.
 */
package bn.ra.field_checkers;

import ru.bn.access.RubricField;

public class PositiveDigitsOrQuestion extends DigitsOrQuestion {

	public PositiveDigitsOrQuestion(RubricField field) {
		super(field);
	}

	@Override
	protected void digitsCheck(String checkedValue) {
		if (isNonNegativeInteger(checkedValue))
			correctValue = checkedValue;
		else
			correctValue = "?";
	}

	private static boolean isNonNegativeInteger(String checkedValue) {
		try {
			// Non-numeric text and values outside the int range throw here and count as invalid.
			Integer val = Integer.parseInt(checkedValue);
			if (val < 0) {
				return false;
			}
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
