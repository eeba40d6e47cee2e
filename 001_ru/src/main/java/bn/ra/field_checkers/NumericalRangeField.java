/*
 * Holds a numeric range parsed from text and prints it as a single number, "до X", "от X" or
 * "X-Y". parse tries RangeParser first and falls back to the first two numbers found anywhere in
 * the text. Printing uses a NumberFormat from DecimalFormatCache, and a result longer than
 * getMaxLength becomes "".
 */
package bn.ra.field_checkers;

import bn.ra.report.DecimalFormatCache;
import bn.ra.report.RangeParser;

import java.text.NumberFormat;
import java.util.LinkedList;
import java.util.List;

import ru.bn.access.RubricField;
import ru.bn.phone.PhoneRange;

public class NumericalRangeField extends AbstractFieldChecker {
    public NumericalRangeField(RubricField rubricField) {
	super(rubricField);
    }

    public NumericalRangeField() {
    }

    @Override
    protected void parse(String sourceValue) {
	sourceValue = sourceValue.replaceAll(",", ".");
	PhoneRange toCheck = RangeParser.parseRange(sourceValue);
	if (!toCheck.equals(PhoneRange.NAN)) {
	    range = toCheck;
	} else {
	    // For example, if RangeParser gives NAN for "10 or 20 m", parseNumbers returns 10 and 20
	    // and the range becomes 10 to 20. A single number gives NAN.
	    Double[] digits = parseNumbers(sourceValue);
	    if (digits.length >= 2) {
		range = new PhoneRange(digits[0], digits[1]);
	    } else {
		range = PhoneRange.NAN;
	    }
	}
    }

    /**
     * Splits on every character other than a digit or dot and skips empty pieces. Pieces that
     * Double cannot parse, such as "1.2.3" or ".", are silently dropped.
     */
    private static Double[] parseNumbers(String sourceValue) {
	String[] digitArrayAsStrings = sourceValue.split("[^\\d\\.]", 0);
	List<Double> sparsedDigits = new LinkedList<Double>();
	for (Integer i = 0; i < digitArrayAsStrings.length; i++) {
	    if (!digitArrayAsStrings[i].equals("")) {
		try {
		    Double val = new Double(digitArrayAsStrings[i]);
		    sparsedDigits.add(val);
		} catch (NumberFormatException exc) {
		}
	    }
	}
	Double[] digits = sparsedDigits.toArray(new Double[sparsedDigits.size()]);
	return digits;
    }

    @Override
    public String getErrorMessage() {
	return "Ошибка в поле диапазона: " + getSourceValue();
    }

    @Override
    public String getCorrectValue() {
	String stringRepresentation = createStringRepresentation();
	if (stringRepresentation.length() <= getMaxLength()) {
	    return stringRepresentation;
	} else {
	    return "";
	}
    }

    protected String createStringRepresentation() {
	String res = "";
	// Infinite ends select the open forms: "до" prints the upper bound and "от" prints the lower
	// bound.
	if (getRange().equals(PhoneRange.NAN)) {
	    res = "";
	} else if (getRange().isExact()) {
	    res = getFormattedNumber(getRange().getLow());
	} else {
	    Double lowerBound = getRange().getLow();
	    Double upperBound = getRange().getHigh();
	    if (lowerBound.equals(Double.NEGATIVE_INFINITY)) {
		res = "до " + getFormattedNumber(upperBound);
	    } else if (upperBound.equals(Double.POSITIVE_INFINITY)) {
		res = "от " + getFormattedNumber(lowerBound);
	    } else {
		res = getFormattedNumber(lowerBound) + "-" + getFormattedNumber(upperBound);
	    }
	}
	return res;
    }

    protected String getFormattedNumber(Double num) {
	return formatter.format(num);
    }

    /**
     * Changes the maximum fraction digits of the formatter this field holds, so the change affects
     * every later getCorrectValue call.
     */
    public void setAvailableAfterDotDigitsCount(int count) {
	formatter.setMaximumFractionDigits(count);
    }

    protected PhoneRange getRange() {
	return range;
    }

    private PhoneRange range;
    private NumberFormat formatter = DecimalFormatCache.getFormat(2);
}
