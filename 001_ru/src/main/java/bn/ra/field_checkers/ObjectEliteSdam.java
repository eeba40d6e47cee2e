/*
 * Parses as RentObject does, then clears correctValue if the source matches any of four inherited
 * patterns. They are checked in order, and the first match returns.
 */
package bn.ra.field_checkers;

import ru.bn.access.RubricField;

public class ObjectEliteSdam extends RentObject {
    public ObjectEliteSdam(RubricField rubricField) {
	super(rubricField);
    }

    @Override
    protected void parse(String source) {
	super.parse(source);
	if (strMatchXkYPattern(source)) {
	    correctValue = "";
	    return;
	}
	if (strMatchDomDachaPattern(source)) {
	    correctValue = "";
	    return;
	}
	if (strMatchPartsOfHouse(source)) {
	    correctValue = "";
	    return;
	}
	if (strMatchHotelRoom(source)) {
	    correctValue = "";
	    return;
	}
    }
}
