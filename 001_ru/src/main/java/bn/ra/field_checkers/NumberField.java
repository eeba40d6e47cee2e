/*
 * Parses a decimal number, accepting a comma as the decimal separator, and prints it with the held
 * NumberFormat. Unparsable text, or output longer than getMaxLength, yields "".
 */
package bn.ra.field_checkers;

import bn.ra.report.DecimalFormatCache;

import java.text.NumberFormat;

import ru.bn.access.RubricField;

public class NumberField extends AbstractFieldChecker {
    public NumberField(RubricField rubricField) {
	super(rubricField);
    }

    public NumberField() {
    }

    @Override
    public String getCorrectValue() {
	// Double.equals compares bit patterns, so a NaN stored by parse matches Double.NaN here,
	// although == on NaN would be false.
	if (number.equals(Double.NaN)) {
	    return "";
	}
	String result = numberFormat.format(number);
	if (result.length() > getMaxLength()) {
	    return "";
	}
	return result;
    }

    public final void setNumberFormat(NumberFormat numberFormat) {
	this.numberFormat = numberFormat;
    }

    public final NumberFormat getNumberFormat() {
	return numberFormat;
    }

    public Double getNumber() {
	return number;
    }

    @Override
    protected void parse(String sourceValue) {
	String replaceAll = sourceValue.replaceAll(",", ".");
	try {
	    // For example, "3,5" becomes "3.5" and parses to 3.5.
	    number = Double.parseDouble(replaceAll);
	} catch (NumberFormatException nfe) {
	    number = Double.NaN;
	}
    }

    private NumberFormat numberFormat = DecimalFormatCache.getFormat(1);
    private Double number;
}
