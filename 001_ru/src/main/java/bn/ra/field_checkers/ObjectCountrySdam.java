/*
 * Parses as RentObject does, then clears correctValue when the source matches any of three
 * inherited patterns. The first match returns, and all three clear the value in the same way.
 */
package bn.ra.field_checkers;

import ru.bn.access.RubricField;

public class ObjectCountrySdam extends RentObject {
    public ObjectCountrySdam(RubricField rubricField) {
	super(rubricField);
    }

    @Override
    protected void parse(String source) {
	super.parse(source);
	if (strMatchDigitsKkvPattern(source)) {
	    correctValue = "";
	    return;
	}
	if (strMatchXkYPattern(source)) {
	    correctValue = "";
	    return;
	}
	if (strMatchHotelRoom(source)) {
	    correctValue = "";
	    return;
	}
    }
}
