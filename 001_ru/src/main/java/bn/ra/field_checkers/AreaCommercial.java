/*
 * Tries the value as plus-joined numbers first and keeps that result if it is not empty. Otherwise
 * the value is parsed as a numeric range with two digits allowed after the dot, and it is cleared
 * when the range's low end is finite and zero or negative.
 */
package bn.ra.field_checkers;

import ru.bn.access.RubricField;

public class AreaCommercial extends AbstractFieldChecker {
	private NumericalRangeField rangeField;
	private NumbersWithPluses numbersField;

	public AreaCommercial(RubricField fieldDescription) {
		super(fieldDescription);
		rangeField= new NumericalRangeField(fieldDescription);
		rangeField.setAvailableAfterDotDigitsCount(2);
		numbersField= new NumbersWithPluses(fieldDescription);
	}

	protected void parse(String s) {
		String input= s;

		numbersField.setValue(input);
		String val= numbersField.getCorrectValue();
		if ( val!=null && !val.equals("") ) {
			correctValue= val;
			return;
		}

		rangeField.setValue(input);
		// A NEGATIVE_INFINITY low end marks a range with no lower bound, and that range is kept.
		if (rangeField.getRange().getLow()<=0 && !rangeField.getRange().getLow().equals(Double.NEGATIVE_INFINITY)) {
			correctValue= "";
		} else {
			correctValue= rangeField.getCorrectValue();
		}
	}

}
