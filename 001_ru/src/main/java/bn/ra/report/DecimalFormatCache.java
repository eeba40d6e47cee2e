/*
 * Hands out English-locale number formats without digit grouping that round half-up, creating one
 * per scale on first request and reusing it on every later call with that scale.
 */
package bn.ra.report;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

final public class DecimalFormatCache {
	
	/**
	 * Maps each requested scale to its configured NumberFormat.
	 */
	private static Map formatCache = new HashMap();

	public static NumberFormat getFormat(Integer scale) {
		NumberFormat format = (NumberFormat) formatCache.get(scale);
		if(format == null) {
			format = DecimalFormat.getInstance(Locale.ENGLISH);
			format.setGroupingUsed(false);
			format.setRoundingMode(RoundingMode.HALF_UP);
			// Only the maximum is set, so trailing zeros are dropped: with scale 2, 0.125 prints
			// as "0.13" and 1.5 as "1.5".
			format.setMaximumFractionDigits(scale);			
			formatCache.put(scale, format);
		}
		return format;
	}

}
