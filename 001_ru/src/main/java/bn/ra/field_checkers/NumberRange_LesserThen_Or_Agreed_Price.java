/*
 * Prints a price as the agreed-price text from Price, as a range's low end, or as
 * getNumericValueString. Only PRICE_WRONG_FORMAT yields "" outright.
 */
package bn.ra.field_checkers;

import ru.bn.access.RubricField;
import ru.bn.phone.PhoneRange;

public class NumberRange_LesserThen_Or_Agreed_Price extends Price {
    @Override
    public String getCorrectValue() {
	if (getPriceType().equals(PriceType.AGREED_PRICE)) {
	    return super.getCorrectValue();
	} else if (getPriceType().equals(PriceType.PRICE_IS_RANGE)) {
	    // Unbounded ranges, bounded ranges with a negative-infinity low end, and every type not
	    // tested here all reach getNumericValueString.
	    if (isBounded()) {
		PhoneRange range = getPrice();
		if (range.getLow().equals(Double.NEGATIVE_INFINITY)) {
		    return getNumericValueString();
		} else {
		    return formatNumber(range.getLow());
		}
	    }
	} else if (getPriceType().equals(PriceType.PRICE_WRONG_FORMAT)) {
	    return "";
	}
	return getNumericValueString();
    }

    public NumberRange_LesserThen_Or_Agreed_Price(RubricField rubricField) {
	super(rubricField);
    }

    public NumberRange_LesserThen_Or_Agreed_Price() {
    }
}
