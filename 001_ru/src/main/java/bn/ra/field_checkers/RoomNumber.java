/*
 * Accepts a digit-only value that is not all zeros and keeps at most its first two digits;
 * anything else becomes "".
 */
package bn.ra.field_checkers;

import ru.bn.access.RubricField;

public class RoomNumber extends AbstractFieldChecker {

    public RoomNumber(RubricField fieldDescription) {
	super(fieldDescription);
    }

    @Override
    public String getCorrectValue() {
	return correctValue;
    }

    @Override
    protected void parse(String fieldValue) {
	boolean fitsIn;
	if (fieldValue.matches("\\d+") && !fieldValue.matches("0+")) {
	    fitsIn = true;
	} else {
	    fitsIn = false;
	}

	if (fitsIn) {
	    if (fieldValue.length() < 2) {
		correctValue = fieldValue;
	    } else {
		correctValue = fieldValue.substring(0, 2);
	    }
	    // The two-digit prefix can still be zero. For example, "007" passes the all-zeros test,
	    // but "00" parses to 0, so it is cleared; "123" is kept as "12".
	    if (Integer.parseInt(correctValue) > 0) {
		return;
	    }
	}
	correctValue = "";
    }
}
