/*
 * Is lenient about table lookups: if reductToUsualValues returns empty, the trimmed input itself
 * is kept. In either case the value is then limited by correctLength.
 */
package bn.ra.field_checkers;

import ru.bn.access.RubricField;

public class WeakStringFromTable extends AbstractFieldChecker {
		
	public WeakStringFromTable(RubricField field) {
        super(field);
    }

	
	@Override
	public String getCorrectValue() {
		return correctValue;
	}


	@Override
	protected void parse(String s) {
		s = s.trim();
		String r = reductToUsualValues(s);
		if (r.equals("")) {
			correctValue = s;
		} else {
			correctValue = r;
		}
		correctValue = correctLength(correctValue);
	}
}
