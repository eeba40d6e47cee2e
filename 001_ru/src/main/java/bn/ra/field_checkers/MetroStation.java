/*
 * Passes the source text through unchanged: parse stores it in correctValue and getCorrectValue
 * returns it as is.
 */
package bn.ra.field_checkers;

import ru.bn.access.RubricField;

public class MetroStation extends AbstractFieldChecker {

	public MetroStation(RubricField rubricField) {
		super(rubricField);
	}

	@Override
	public String getCorrectValue() {
		return correctValue;
	}

	@Override
	protected void parse(String sourceValue) {
		correctValue = sourceValue;
	}

}
