/*
 * Reports only the numeric part of a price, and only when the inherited parse classed it as
 * PRICE_IS_NUMBER; any other type gives an empty string.
 */
package bn.ra.field_checkers;

import ru.bn.access.RubricField;

public class SimpleNumberPrice extends Price {
	
	public SimpleNumberPrice() {
	}
	
	public SimpleNumberPrice(RubricField field) {
        super(field);
	}
	
	@Override
	public String getCorrectValue() {
		if (getPriceType().equals(PriceType.PRICE_IS_NUMBER)) {
			return getNumericValueString();
		}
		return "";
	}
}
