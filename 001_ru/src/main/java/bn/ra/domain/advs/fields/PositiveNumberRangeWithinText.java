/*
 * Treats a range with a negative low bound as absent: the comparison key becomes PhoneRange.NAN
 * and the text becomes empty.
 */
package bn.ra.domain.advs.fields;

import ru.bn.phone.PhoneRange;

public class PositiveNumberRangeWithinText extends NumberRangeWithinText {

	protected Comparable getCompObj() {
		// The cast expects parseBounded to return a PhoneRange.
		PhoneRange r = (PhoneRange) super.getCompObj();
		if (r.getLow() < 0) {
			return PhoneRange.NAN;			
		}
		return r;
	}

	protected String getTxtValue() {
		PhoneRange r = (PhoneRange) super.getCompObj();
		if (r.getLow() < 0) {
			return "";
		}
		return super.getTxtValue();
	}


}
