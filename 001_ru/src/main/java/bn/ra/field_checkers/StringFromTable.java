/*
 * Stores the result of inherited reductToUsualValues, limited by correctLength, so input that the
 * lookup does not recognize yields that lookup's output instead of the raw text.
 */
package bn.ra.field_checkers;

import ru.bn.access.RubricField;

public class StringFromTable extends AbstractFieldChecker {
		
	public StringFromTable(RubricField field) {
        super(field);
    }

	
	@Override
	public String getCorrectValue() {
		return correctValue;
	}

    @Override
    protected void parse(String s) {
        correctValue = reductToUsualValues(s);
        correctValue = correctLength(correctValue);
    }


}
