package bn.ra.domain.advs.fields;

import ru.bn.phone.PhoneRange;

/**
 * Диапазон с плюсами; при отрицательном значении (кроме минус
 * бесконечности) поле разбирается заново как пустая строка.
 */
public class PositiveRangeWithPluses extends RangeWithPluses {

	protected void parse(String value) {
		// Parses first to see the low bound. A negative low, unless it is minus infinity, is
		// parsed again as "" so the text and the range reset together.
		super.parse(value);
        PhoneRange range = (PhoneRange) getCompObj();
        double low = range.getLow().doubleValue();
        if (low < 0 && !range.getLow().equals(Double.NEGATIVE_INFINITY)) {
          super.parse("");
        }
	}

}
