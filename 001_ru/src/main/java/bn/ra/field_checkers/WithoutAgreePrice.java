/*
 * Runs the inherited price parse and empties the result when the price type is AGREED_PRICE; other
 * types keep the inherited value.
 */
package bn.ra.field_checkers;

import ru.bn.access.RubricField;

public class WithoutAgreePrice extends Price {

	public WithoutAgreePrice() {
	}
	
	public WithoutAgreePrice(RubricField field) {
        super(field);
	}

	@Override
	protected void parse(String fieldValue) {
		super.parse(fieldValue);
		if (getPriceType().equals(PriceType.AGREED_PRICE)) {
			correctValue = "";
		}
	}
}
