/*
 * Picks one value to print from the price parsed by Price: the number itself, the agreed-price
 * text from Price, or one end of a range. Any other price type yields "".
 */
package bn.ra.field_checkers;

import ru.bn.access.RubricField;
import ru.bn.phone.PhoneRange;

public class NumberOrAgreedPrice extends Price {
    public NumberOrAgreedPrice() {
    }

    public NumberOrAgreedPrice(RubricField rubricField) {
	super(rubricField);
    }

    @Override
    public String getCorrectValue() {
	if (getPriceType().equals(PriceType.PRICE_IS_NUMBER)) {
	    return getNumericValueString();
	} else if (getPriceType().equals(PriceType.AGREED_PRICE)) {
	    return super.getCorrectValue();
	} else if (getPriceType().equals(PriceType.PRICE_IS_RANGE)) {
	    // For a bounded range whose low end is negative infinity, the high end is printed;
	    // otherwise the low end is printed.
	    PhoneRange range = getPrice();
	    if (isBounded()) {
		if (range.getLow().equals(Double.NEGATIVE_INFINITY)) {
		    return formatNumber(range.getHigh());
		} else {
		    return formatNumber(range.getLow());
		}
	    } else {
		return formatNumber(range.getLow());
	    }
	} else {
	    return "";
	}
    }
}
