/*
 * Numeric range checker that blanks any value containing "$". Otherwise it removes the ruble
 * letter "р" from the text and passes the rest to NumericalRangeField.
 */
package bn.ra.field_checkers;

import bn.ra.report.TextUtils;

import ru.bn.access.RubricField;

public class RangeDouble extends NumericalRangeField {

    public RangeDouble(RubricField fieldDescription) {
	super(fieldDescription);
    }

    public RangeDouble() {
    }

    @Override
    protected void parse(String yearValue) {
	// values in dollars are not accepted
	if (yearValue.contains("$")) {
	    super.parse("");
	    return;
	}

	String yearHack = yearValue.replaceAll(
		"(\\$)|(р)|(р\\u" + TextUtils.toHexPadded('.') + ")", "");
	super.parse(yearHack);
    }
}
