/*
 * Parses an area range with an optional trailing unit, which must equal one of the field's
 * template values, ignoring case. parse removes the unit, delegates the number to
 * NumericalRangeField, and then clamps the parsed range at zero. getCorrectValue blanks results
 * whose first number is exactly "0" and re-appends the unit after a space.
 */
package bn.ra.field_checkers;

import bn.ra.report.TextUtils;

import java.util.Iterator;

import ru.bn.access.RubricField;
import ru.bn.e.conversion.NamePair;
import ru.bn.phone.PhoneRange;

public class RangeArea extends NumericalRangeField {

    private String areaUnit = "";

    {
	setAvailableAfterDotDigitsCount(2);
    }

    public RangeArea(RubricField fieldDescription) {
	super(fieldDescription);
    }

    @Override
    public String getCorrectValue() {
	String result = "";
	String rangeCV = super.getCorrectValue();
	if (!rangeCV.equals("")) {
	    // values whose integer part is 0 are dropped
	    result = super.getCorrectValue();
	    // The text is split on anything but digits and '.'. For example, "0-40" yields first token
	    // "0" and is blanked, while "0.5-2" yields "0.5" and is kept.
	    if (Character.isDigit(rangeCV.charAt(0))) {
		String[] tokens = rangeCV.split("[^\\d\\u" + TextUtils.toHexPadded('.') + "]");
		if (tokens[0].equals("0")) {
		    result = "";
		}
	    }

	}
	if (!result.equals("")) {
	    if (!areaUnit.equals("")) {
		result += " " + areaUnit;
	    }
	} else {
	    result = "";
	}
	return result;
    }

    @Override
    protected void parse(String areaValue) {
	Iterator<NamePair> it;
	String curAreaUnit = "";
	// Splitting on digit runs leaves the trailing text as the last piece. For example, "20-30
	// кв.м" gives "", "-", " кв.м", and the candidate is "кв.м".
	String[] numbs = areaValue.split("\\d+");

	if (areaValue.length() == 0 || Character.isDigit(areaValue.charAt(areaValue.length() - 1))) {
	    curAreaUnit = "";
	} else {
	    String areaUnitCandidate = numbs[numbs.length - 1].trim();
	    it = getFieldDescription().getTemplateValues().iterator();
	    while (true) {
		if (!it.hasNext()) {
		    break;
		}
		NamePair np = it.next();
		String current = np.getSecond();
		if (areaUnitCandidate.equalsIgnoreCase(current)) {
		    // The template's own spelling is kept as the unit that getCorrectValue appends.
		    curAreaUnit = current;
		    break;
		}
	    }

	}
	areaUnit = curAreaUnit;
	if (!areaUnit.equals("")) {
	    areaValue = areaValue.substring(0, areaValue.length() - areaUnit.length()).trim();
	}
	super.parse(areaValue);

	Double high = getRange().getHigh();
	Double low = getRange().getLow();
	// A range touching or crossing zero, such as -5..40, is re-parsed as 0..40. Otherwise a high
	// end of zero or less clears the value by parsing "".
	if (high >= 0 && low <= 0) {
	    super.parse(new PhoneRange(0., high).toString());
	} else {
	    if (high <= 0.) {
		super.parse("");
	    }
	}
    }
}
