/*
 * When the inherited price parse finds a currency, rebuilds the value as number, space, currency
 * and metric-area suffix. A wrongly formatted price without "$" is kept as trimmed, length-limited
 * text.
 */
package bn.ra.field_checkers;

import ru.bn.access.RubricField;

public class WeakPrice extends Price {

	public WeakPrice(RubricField field) {
        super(field);
	}

	public WeakPrice() {
		super();
	}


	@Override
	protected void parse(String fieldValue) {
		super.parse(fieldValue);

        if (!getCurrency().equals("")) {
        	correctValue = getNumericValueString() + " " + getCurrency() + getMetricArea();
        }

		if (getPriceType() == PriceType.PRICE_WRONG_FORMAT) {
			if (!fieldValue.contains("$")) {
				correctValue = correctLength(fieldValue.trim());
			}
		}
	}
}
