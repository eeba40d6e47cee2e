/*
 * Chooses one printable value from the parsed price. Agreed prices use the Price text, while plain
 * numbers and bounded ranges open below use getNumericValueString. Other ranges print their low
 * end, and types other than these three yield "".
 */
package bn.ra.field_checkers;

import ru.bn.access.RubricField;
import ru.bn.phone.PhoneRange;

public class Number_LesserThen_Or_Agreed_Price extends Price {
    public Number_LesserThen_Or_Agreed_Price(RubricField rubricField) {
	super(rubricField);
    }

    public Number_LesserThen_Or_Agreed_Price() {
    }

    @Override
    public String getCorrectValue() {
	if (getPriceType().equals(PriceType.AGREED_PRICE)) {
	    return super.getCorrectValue();
	} else if (getPriceType().equals(PriceType.PRICE_IS_NUMBER)) {
	    return getNumericValueString();
	} else if (getPriceType().equals(PriceType.PRICE_IS_RANGE)) {
	    PhoneRange range = getPrice();
	    if (isBounded()) {
		if (range.getLow().equals(Double.NEGATIVE_INFINITY)) {
		    return getNumericValueString();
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
