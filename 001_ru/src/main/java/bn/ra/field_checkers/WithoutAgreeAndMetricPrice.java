/*
 * After the inherited price parse, clears agreed prices. When a metric-area part was found, keeps
 * only the numeric value, dropping the currency and area text.
 */
package bn.ra.field_checkers;

import ru.bn.access.RubricField;

public class WithoutAgreeAndMetricPrice extends Price {

	public WithoutAgreeAndMetricPrice() {
	}
	
	public WithoutAgreeAndMetricPrice(RubricField field) {
        super(field);
	}

	@Override
	protected void parse(String s) {
		super.parse(s);
		if (getPriceType().equals(PriceType.AGREED_PRICE)) {
			correctValue = "";
			return;
		}
		if (!getMetricArea().equals("")) {
			correctValue = getNumericValueString();
		}
	}
}
