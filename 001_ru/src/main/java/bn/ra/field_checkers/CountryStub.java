/*
 * Ignores the input and always sets the corrected value to one fixed string, so any input that
 * differs from it counts as corrected.
 */
package bn.ra.field_checkers;

import ru.bn.access.RubricField;

public class CountryStub extends AbstractFieldChecker {

    public CountryStub(RubricField fieldDescription) {
		super(fieldDescription);
	}

	protected  void parse(String s) {
		correctValue="Область";
    }

}
