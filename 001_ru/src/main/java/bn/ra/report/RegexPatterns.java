/*
 * Builds regular expression fragments for unsigned and signed decimal numbers and for "a - b"
 * ranges, each composed from the previous one, plus a helper that makes literal text match in
 * either case.
 */
package bn.ra.report;

final public class RegexPatterns {

	public static String unicodeEscape = "\\u" + TextUtils.toHexPadded('.');

	/**
	 * Either digits with an optional separator and fraction, or optional digits, the separator and
	 * required digits, so "5" matches through the first alternative.
	 */
	public static String numberPattern = "((\\d+" + unicodeEscape + "?\\d*)|(\\d*" + unicodeEscape + "\\d+))";

	public static final String signedNumberPattern = "(-?" + numberPattern + ")";

	public static String rangePattern = "(" + signedNumberPattern + "\\s*-\\s*" + signedNumberPattern + ")";

	static {
		new StringBuilder("(").append(numberPattern).append("\\s*-\\s*").append(numberPattern).append(")?");
	}

	/**
	 * Example: "ab" becomes "(a|A)(b|B)".
	 */
	public static String toCaseInsensitive(final String pattern) {
		final StringBuilder sb = new StringBuilder(30);
		for (int i = 0; i < pattern.length(); i++) {
			final Character ch = pattern.charAt(i);
			sb.append("(").append(Character.toLowerCase(ch)).append("|").append(Character.toUpperCase(ch)).append(")");
		}
		return sb.toString();
	}

}
