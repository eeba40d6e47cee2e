/*
 * Parses as SealObject does, then clears correctValue when the text matches any of three inherited
 * patterns, checked in order with an early return.
 */
package bn.ra.field_checkers;

import ru.bn.access.RubricField;

public class ObjectDaySnimu extends SealObject {
    public ObjectDaySnimu(RubricField field) {
	super(field);
    }

    @Override
    protected void parse(String objectState) {
	super.parse(objectState);
	if (strMatchCottagePattern(objectState)) {
	    correctValue = "";
	    return;
	}
	if (strMatchDomDachaPattern(objectState)) {
	    correctValue = "";
	    return;
	}
	if (strMatchPartsOfHouse(objectState)) {
	    correctValue = "";
	    return;
	}
    }
}
