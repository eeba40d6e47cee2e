/*
 * Parses as SealObject does, then clears correctValue if the source matches any of four inherited
 * patterns. They are checked in order with an early return, and which one matches does not change
 * the result.
 */
package bn.ra.field_checkers;

import ru.bn.access.RubricField;

public class ObjectCountrySnimu extends SealObject {
    public ObjectCountrySnimu(RubricField rubricField) {
	super(rubricField);
    }

    @Override
    protected void parse(String source) {
	super.parse(source);
	if (strMatchXkkvPattern(source)) {
	    correctValue = "";
	    return;
	}
	if (strMatchX_YkvPattern(source)) {
	    correctValue = "";
	    return;
	}
	if (strMatchXkomnPattern(source)) {
	    correctValue = "";
	    return;
	}
	if (strMatchX_YkPattern(source)) {
	    correctValue = "";
	    return;
	}
    }
}
