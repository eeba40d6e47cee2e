/*
 * Parses a free-text price into a normalized string kept in correctValue. parse first resets all
 * state and gives up on any value containing "$". Negotiated-price wording becomes a fixed word.
 * Otherwise parse strips an area suffix and then a currency suffix, and reads the rest as a number
 * or range with RangeParser. If that fails, it falls back to the first number found in the text.
 * getNumericValueString renders the resulting PhoneRange, and correctLength enforces the field's
 * maximum length. Subclasses read the parsed state through the protected getters.
 */
package bn.ra.field_checkers;

import bn.ra.report.DecimalFormatCache;
import bn.ra.report.RangeParser;
import bn.ra.report.TextUtils;

import java.text.NumberFormat;

import ru.bn.access.RubricField;
import ru.bn.phone.PhoneRange;

public class Price extends AbstractFieldChecker {

    public static enum PriceType {
	PRICE_IS_NUMBER, PRICE_IS_RANGE, PRICE_WRONG_FORMAT, AGREED_PRICE
    }

    /**
     * NAN marks that no number or range was recognized; parse resets it to NAN each time.
     */
    private PhoneRange priceResult = PhoneRange.NAN;

    private PriceType priceType;

    /**
     * Suffixes are tried in array order and the first match wins, so a longer suffix must come
     * before a shorter one it ends with.
     */
    private String[] metricSuffixes = { "/м", "/м.", "/м кв.", "/м. кв.", "/м кв", "/м. кв", "/м.кв", "/м.кв." };

    /**
     * The currency suffix is only recorded and stripped. A "тыс." suffix does not scale the parsed
     * number here.
     */
    private String[] currencySuffixes = { "тыс. р.", "тыс. р", "р.", "р" };

    /**
     * Holds the matched area suffix text, or "" when none matched. getMetricArea only tests it for
     * emptiness.
     */
    private String metricArea = "";

    private String currency = "";

    private NumberFormat numberFormat;

    /**
     * True only when the parsed range is open on one side, that is, low is -∞ or high is +∞.
     */
    private boolean bounded;

    private String errorMessage = "Ошибка в формате поля";

    {
	// This initializer runs for both constructors, so numberFormat is set before any parse;
	// setNumberFormat can replace it later.
	numberFormat = DecimalFormatCache.getFormat(2);
    }

    public Price(RubricField fieldDescription) {
	super(fieldDescription);
    }

    public Price() {
    }

    @Override
    public String getCorrectValue() {
	return correctValue;
    }

    private String matchCurrencySuffix(String fieldValue) {
	return findMatchingSuffix(fieldValue, currencySuffixes);
    }

    /**
     * Returns the first suffix in array order that the value ends with, or "" if none does. For
     * example, "500 тыс. р." matches "тыс. р." before it reaches "р.".
     */
    private static String findMatchingSuffix(String fieldValue, String[] suffixes) {
	for (int i = 0; i < suffixes.length; ++i) {
	    if (fieldValue.endsWith(suffixes[i])) {
		return suffixes[i];
	    }
	}
	return "";
    }

    /**
     * Uses the same scan order as findMatchingSuffix. It cuts off the first matching suffix and
     * trims the rest. With no match, it returns the input untouched, without trimming.
     */
    private static String stripSuffix(String fieldValue, String[] suffixes) {
	for (int i = 0; i < suffixes.length; ++i) {
	    if (fieldValue.endsWith(suffixes[i])) {
		return fieldValue.substring(0, fieldValue.length() - suffixes[i].length()).trim();
	    }
	}
	return fieldValue;
    }

    private String matchMetricSuffix(String fieldValue) {
	return findMatchingSuffix(fieldValue, metricSuffixes);
    }

    @Override
    protected void parse(String fieldValue) {
	// Every per-parse field is reset so a reused checker keeps nothing from the last value. The
	// "$" early return relies on these defaults.
	priceType = PriceType.PRICE_WRONG_FORMAT;
	correctValue = "";
	currency = "";
	metricArea = "";
	priceResult = PhoneRange.NAN;
	bounded = false;
	errorMessage = "Ошибка в формате поля";

	// prices in dollars are not accepted
	if (fieldValue.contains("$")) {
	    return;
	}
	// Commas become dots, so a decimal comma such as "1,5" reads as "1.5".
	fieldValue = normalizeInputValue(fieldValue);
	fieldValue = fieldValue.replace(',', '.');

	// An exact "д" or "д." (trimmed, case-insensitive), or any "дог" inside, counts as an agreed
	// price. These tests run before number parsing, so "дог. 100" is never read as a number.
	if (fieldValue.trim().toLowerCase().equals("д") || fieldValue.trim().toLowerCase().equals("д.")
		|| fieldValue.indexOf("дог") != -1) {
	    priceType = PriceType.AGREED_PRICE;
	    correctValue = "дог.";
	} else if (fieldValue.indexOf("по пр") != -1) {
	    priceType = PriceType.AGREED_PRICE;
	    correctValue = "по пред.";
	} else {
	    String valueToParse;

	    valueToParse = fieldValue;
	    // The area suffix is taken off first and the currency suffix second. For example, "100
	    // р./м" drops "/м", giving "100 р.", then drops "р.", giving "100".
	    metricArea = matchMetricSuffix(valueToParse);
	    if (!matchMetricSuffix(valueToParse).equals("")) {
		valueToParse = stripSuffix(fieldValue, metricSuffixes);
	    }
	    this.currency = matchCurrencySuffix(valueToParse);
	    if (!matchCurrencySuffix(valueToParse).equals("")) {
		valueToParse = stripSuffix(valueToParse, currencySuffixes);
	    }

	    // drop trailing non-digit characters
	    if (valueToParse.matches(".*\\D$")) {
		valueToParse = valueToParse.replaceAll("\\D*$", "");
	    }
	    
	    priceResult = RangeParser.parseRangeWithDefaultStep(valueToParse, 0.01);
	    if (!priceResult.equals(PhoneRange.NAN)) {
		if (priceResult.isExact()) {
		    priceType = PriceType.PRICE_IS_NUMBER;
		} else {
		    // A one-sided range sets bounded; a two-sided range still counts as PRICE_IS_RANGE.
		    if (priceResult.getLow().equals(Double.NEGATIVE_INFINITY)
			    || priceResult.getHigh().equals(Double.POSITIVE_INFINITY)) {
			bounded = true;
		    }
		    priceType = PriceType.PRICE_IS_RANGE;
		}
	    } else {
		// Try the price's last resort: first number somewhere in the
		// string.
		String firstNumber = TextUtils.firstNumber(fieldValue);
		if (firstNumber != null) {
		    priceResult = RangeParser.parseRangeWithDefaultStep(firstNumber, 0.01);
		    if (!priceResult.equals(PhoneRange.NAN)) {
			priceType = PriceType.PRICE_IS_NUMBER;
		    } else {
			priceType = PriceType.PRICE_WRONG_FORMAT;
		    }
		} else {
		    priceType = PriceType.PRICE_WRONG_FORMAT;
		}
	    }
	    // When getNumericValueString renders nothing, correctValue stays empty.
	    String numericValueString = getNumericValueString();
	    if (!numericValueString.equals("")) {
		correctValue = numericValueString + getMetricArea();
	    } else {
		correctValue = "";
	    }
	}
	correctLength();
    }

    protected String formatNumber(Double number) {
	return numberFormat.format(number);
    }

    /**
     * Any matched area suffix, whichever spelling in metricSuffixes, is emitted as the single unit
     * "/м".
     */
    protected String getMetricArea() {
	if (!metricArea.equals("")) {
	    return "/м";
	} else {
	    return metricArea;
	}
    }

    /**
     * Agreed prices are shortened by the inherited correctLength(String). A numeric value longer
     * than getMaxLength is dropped entirely, and the error message changes.
     */
    protected void correctLength() {
	if (getPriceType() == PriceType.AGREED_PRICE) {
	    correctValue = correctLength(correctValue);
	}
	else if (correctValue.length() > getMaxLength()) {
	    errorMessage = "Недопустимое количество символов";
	    correctValue = "";
	}
    }

    @Override
    public String getErrorMessage() {
	return errorMessage;
    }

    protected PriceType getPriceType() {
	return priceType;
    }

    protected PhoneRange getPrice() {
	return priceResult;
    }

    protected String getCurrency() {
	return currency;
    }

    /**
     * A low of -∞ with a positive high renders as "до H". Otherwise only a range for which
     * isPositive holds renders: an exact value gives "L", a high of +∞ gives "от L", and anything
     * else gives "L-H". For example, 100..200 becomes "100-200" in numberFormat's style.
     * Everything else gives "".
     */
    protected String getNumericValueString() {
	String result = "";
	if (getPrice().getLow().equals(Double.NEGATIVE_INFINITY)) {
	    if (getPrice().getHigh() > 0) {
		result = "до " + formatNumber(getPrice().getHigh());
	    }
	} else if (getPrice().isPositive()) {
	    if (getPrice().isExact()) {
		result = "" + formatNumber(getPrice().getLow());

	    } else {
		if (getPrice().getHigh().equals(Double.POSITIVE_INFINITY)) {
		    result = "от " + formatNumber(getPrice().getLow());
		} else {
		    result = "" + formatNumber(getPrice().getLow()) + "-" + formatNumber(getPrice().getHigh());
		}
	    }
	} else {
	    result = "";
	}
	return result;
    }

    protected NumberFormat getNumberFormat() {
	return numberFormat;
    }

    /**
     * The new format affects later getNumericValueString calls only; a correctValue already
     * computed is not updated.
     */
    protected void setNumberFormat(NumberFormat numberFormat) {
	this.numberFormat = numberFormat;
    }

    protected boolean isBounded() {
	return bounded;
    }
}
