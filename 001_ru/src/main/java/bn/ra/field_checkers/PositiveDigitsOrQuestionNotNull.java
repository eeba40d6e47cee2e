/*
 * Replaces the digit check of DigitsOrQuestion. Only an int greater than zero is kept, so zero,
 * negatives and unparsable text become a question mark.
 */
package bn.ra.field_checkers;

import ru.bn.access.RubricField;

public class PositiveDigitsOrQuestionNotNull extends DigitsOrQuestion {

	public PositiveDigitsOrQuestionNotNull(RubricField field) {
		super(field);
	}

	@Override
	protected void digitsCheck(String checkedValue) {
		if (isPositiveInteger(checkedValue))
			correctValue = checkedValue;
		else
			correctValue = "?";
	}

	private static boolean isPositiveInteger(String checkedValue) {
		try {
			Integer val = Integer.parseInt(checkedValue);
			if (val <= 0) {
				return false;
			}
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
