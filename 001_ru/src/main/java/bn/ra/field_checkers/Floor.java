/*
 * Keeps the raw text in parse and normalizes it only when the value is read back.
 */
package bn.ra.field_checkers;

import ru.bn.access.RubricField;

public class Floor extends AbstractFieldChecker {

    @Override
    public String getCorrectValue() {
	if (correctValue.equals("")) {
	    return "";
	} else if (correctValue.length() < 9) {
	    try {
		return String.valueOf(Integer.parseInt(correctValue));
	    } catch (NumberFormatException nfe) {
		return correctValue;
	    }
	} else {
	    return "";
	}
    }

    public Floor(RubricField rubricField) {
	super(rubricField);
    }

    @Override
    protected void parse(String sourceValue) {
	this.correctValue = sourceValue;

    }

}
