/*
 * Keeps only the part after a single comma, trimmed and cut to the maximum length: "X, Y" gives
 * "Y", while "a,b,c" or "a," becomes empty. Text with no comma is kept as is.
 */
package bn.ra.field_checkers;

import ru.bn.access.RubricField;

public class Agency extends AbstractFieldChecker {

	public Agency(RubricField fieldDescription) {
		super(fieldDescription);
	}

	protected  void parse(String s) {
		String parsedRangeField= s;

        if(s.matches(".*,.*")) {
            if (s.split(",").length == 2) {
                s = s.split(",")[1].trim();
            } else {
                s = "";
            }
        }

        correctValue= correctLength(s.trim());
    }

}
