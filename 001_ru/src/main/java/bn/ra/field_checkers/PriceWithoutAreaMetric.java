/*
 * Parses prices exactly as Price does. When an area suffix was matched, it replaces correctValue
 * with the bare numeric rendering, so the result never ends in "/м".
 */
package bn.ra.field_checkers;

import ru.bn.access.RubricField;

public class PriceWithoutAreaMetric extends Price {

    public PriceWithoutAreaMetric(RubricField fieldDescription) {
	super(fieldDescription);
    }

    public PriceWithoutAreaMetric() {
    }

    @Override
    protected void parse(String fieldValue) {
	super.parse(fieldValue);
	// drop the area unit appended by Price
	if (!getMetricArea().equals("")) {
	    correctValue = getNumericValueString();
	}
    }
}
