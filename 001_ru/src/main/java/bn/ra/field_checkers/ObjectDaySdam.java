/*
 * Parses as RentObject does, then clears correctValue when the source matches any of three
 * inherited patterns, checked in order with an early return.
 */
package bn.ra.field_checkers;

import ru.bn.access.RubricField;

public class ObjectDaySdam extends RentObject {
    public ObjectDaySdam(RubricField rubricField) {
	super(rubricField);
    }

    @Override
    protected void parse(String source) {
	super.parse(source);
	if (strMatchCottagePattern(source)) {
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
    }
}
