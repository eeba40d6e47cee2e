/*
 * Passes the source text through unchanged: parse stores it in correctValue and getCorrectValue
 * returns it without any check.
 */
package bn.ra.field_checkers;

import ru.bn.access.RubricField;

public class MetroTrans extends AbstractFieldChecker {
    public MetroTrans(RubricField rubricField) {
	super(rubricField);
    }

    @Override
    public String getCorrectValue() {
	return this.correctValue;
    }

    @Override
    protected void parse(String sourceValue) {
	this.correctValue = sourceValue;
    }
}
