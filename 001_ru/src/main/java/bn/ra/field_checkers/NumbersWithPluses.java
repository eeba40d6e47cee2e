/*
 * Accepts numbers joined by "+", turning commas into dots and removing all whitespace; text that
 * does not match numberPattern as a whole yields "".
 */
package bn.ra.field_checkers;

import bn.ra.report.RegexPatterns;

import ru.bn.access.RubricField;

public class NumbersWithPluses extends AbstractFieldChecker {
    public NumbersWithPluses(RubricField rubricField) {
	super(rubricField);
    }

    public NumbersWithPluses() {
    }

    @Override
    protected void parse(String sourceValue) {
	String processedValue = sourceValue.replaceAll(",", ".");
	if (processedValue.matches(numberPattern)) {
	    correctValue = processedValue.replaceAll("\\s+", "");
	} else {
	    correctValue = "";
	}
    }

    /**
     * Whitespace is allowed around each number and plus sign. If RegexPatterns.numberPattern
     * accepts "1.5" and "2", then "1,5 + 2" becomes "1.5+2".
     */
    private static final String numberPattern = "\\s*(" + RegexPatterns.numberPattern + ")\\s*" + "(\\+\\s*("
	    + RegexPatterns.numberPattern + "))*";
}
