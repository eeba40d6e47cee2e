/*
 * Integer variant of the range checker: its initializer allows no digits after the dot, for every
 * constructor. parse blanks values with "$" and strips "р" before delegating.
 */
package bn.ra.field_checkers;

import bn.ra.report.TextUtils;

import ru.bn.access.RubricField;

public class RangeInteger extends NumericalRangeField {

    {
	setAvailableAfterDotDigitsCount(0);
    }

    public RangeInteger(RubricField fieldDescription) {
	super(fieldDescription);
    }

    public RangeInteger() {
    }

    @Override
    protected void parse(String fieldValue) {
	// values in dollars are not accepted
	if (fieldValue.contains("$")) {
	    super.parse("");
	    return;
	}

	String yearHack = fieldValue.replaceAll("(\\$)|(р)|(р\\u" + TextUtils.toHexPadded('.') + ")", "");
	super.parse(yearHack);
    }
}
