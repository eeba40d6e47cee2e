/*
 * Keeps the value unchanged if it is a digit string that is not all zeros, or exactly two such
 * strings joined by "-", such as "2-4". Otherwise it clears the value. Leading zeros such as "02"
 * are accepted.
 */
package bn.ra.field_checkers;

import ru.bn.access.RubricField;

public class RoomNumberOrDiapason extends AbstractFieldChecker {

    public RoomNumberOrDiapason(RubricField fieldDescription) {
	super(fieldDescription);
    }

    @Override
    public String getCorrectValue() {
	return correctValue;
    }

    private boolean isValidNumber(String number) {
	if (number.matches("\\d+") && !number.matches("0+")) {
	    return true;
	}
	return false;
    }

    @Override
    protected void parse(String fieldValue) {
	boolean fitsIn;
	if (isValidNumber(fieldValue)) {
	    fitsIn = true;
	} else {
	    String noLinkRef = fieldValue;
	    // a range of two positive numbers separated by "-"
	    String[] tokens = noLinkRef.split("-");
	    fitsIn = tokens.length == 2 ? isValidNumber(tokens[0]) && isValidNumber(tokens[1]) : false;
	}

	if (fitsIn) {
	    correctValue = fieldValue;
	} else {
	    correctValue = "";
	}
    }
}
