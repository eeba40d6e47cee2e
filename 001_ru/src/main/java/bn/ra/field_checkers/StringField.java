/*
 * Accepts any text, trimming surrounding whitespace and passing the result through the inherited
 * correctLength length rule.
 */
package bn.ra.field_checkers;

import ru.bn.access.RubricField;

public class StringField extends AbstractFieldChecker {


	public StringField(RubricField field) {
        super(field);
	}
	
	public StringField () {
		super();
	}

	@Override
	public String getCorrectValue() {
		return correctValue;
	}


	@Override
	protected void parse(String fieldValue) {
		correctValue = correctLength(fieldValue.trim());
	}

}
