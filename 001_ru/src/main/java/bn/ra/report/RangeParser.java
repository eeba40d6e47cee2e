/*
 * Turns text into a PhoneRange: the UNBOUNDED text, a "от" lower bound open to positive infinity,
 * a "до" upper bound open from negative infinity, an "a - b" range, or a single number, with NAN
 * when parsing fails. parseStart and parseEnd split range text on hyphens to tell a minus sign
 * from the separating dash. parseBounded finds these forms inside longer text and keeps the
 * earliest one that parses.
 */
package bn.ra.report;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import ru.bn.phone.PhoneRange;

final public class RangeParser {

	/**
	 * The prefix, optional whitespace, then a signed number, used by parseBounded to locate bounds
	 * within text.
	 */
	private static final String upToPrefix = "до" + "\\s*"
			+ RegexPatterns.signedNumberPattern;
	private static final String fromPrefix = "от" + "\\s*"
			+ RegexPatterns.signedNumberPattern;

	public static PhoneRange parseRange(final String rawString) {
		if (rawString == null) {
			return PhoneRange.NAN;
		}

		String s_rangeString = rawString.trim();
		if (s_rangeString == null) {
			return PhoneRange.NAN;
		}

		s_rangeString = s_rangeString.trim();
		// Text equal to the UNBOUNDED constant's string form maps back to that constant.
		if (s_rangeString.equals(PhoneRange.UNBOUNDED.toString())) {
			return PhoneRange.UNBOUNDED;
		}

		try {
			// substring(2) drops the two-letter prefix; example: "от 5" gives the range from 5 to
			// positive infinity.
			if (s_rangeString.startsWith("от")) {
				final Double from = Double.parseDouble(s_rangeString
						.substring(2));
				return new PhoneRange(from, Double.POSITIVE_INFINITY);
			} else if (s_rangeString.startsWith("до")) {
				final Double to = Double.parseDouble(s_rangeString.substring(2));
				return new PhoneRange(Double.NEGATIVE_INFINITY, to);
			} else {
				// Any failure while reading a range falls through to the single-number parse
				// below.
				try {
					if (s_rangeString.matches(RegexPatterns.rangePattern)) {
						final Double from1 = parseStart(s_rangeString);
						final Double to1 = parseEnd(s_rangeString);
						return new PhoneRange(from1, to1);
					}
				} catch (final Exception e1) {
				}
			}

			// Example: "7" becomes the single-value range of 7.0; other text gives NAN.
			final Double prefixNumber = Double.parseDouble(s_rangeString
					.trim());
			return new PhoneRange(prefixNumber);
		} catch (final NumberFormatException e) {
			return PhoneRange.NAN;
		}
	}

	/**
	 * Example: "3 - 8" has no double hyphen, so splitting on one hyphen gives ["3", "8"] and the
	 * end is 8; for "-3 - 8" the pieces are ["", "3", "8"] and the end is 8; "3 - -8" matches the
	 * double hyphen, so the last piece 8 is negated to -8.
	 */
	private static Double parseEnd(final String rawString) {
		final String s_rangeString = rawString;
		Double end;
		String[] chunks = s_rangeString.split(" *- *- *");
		if (chunks.length == 1) {
			// значит, одна строка
			chunks = s_rangeString.split(" *- *");
			if (chunks[0].isEmpty()) {
				end = Double.parseDouble(chunks[2]);
			} else {
				end = Double.parseDouble(chunks[1]);
			}
		} else {
			chunks = s_rangeString.split(" *- *");
			end = Double.parseDouble(chunks[chunks.length - 1]);
			end = -end;
		}
		return end;
	}

	/**
	 * A leading minus leaves the first split with no non-empty piece; example: "-3 - 8" splits
	 * again into ["", "3", "8"] and gives -3, while "3 - 8" keeps ["3"] and gives 3.
	 */
	private static Double parseStart(final String rawString) {
		Double start;
		String[] chunks = rawString.split(" *- *"
						+ "((\\d+\\u" + TextUtils.toHexPadded('.') + "?\\d*)|(\\d*\\u"
								+ TextUtils.toHexPadded('.') + "\\d+))");
		if (chunks.length == 1) {
			// значит, одна строка
			chunks = rawString.split(" *- *");
			start = Double.parseDouble(chunks[0]);
		} else {
			chunks = rawString.split(" *- *", 0);
			if (chunks[0].isEmpty()) {
				start = Double.parseDouble(chunks[1]);
			} else {
				start = Double.parseDouble(chunks[0]);
			}
			start = -start;
		}
		return start;
	}

	/**
	 * Works like parseRange but stores defaultStep in the result, and a single number n becomes
	 * the range n to n; the argument must not be null.
	 */
	public static PhoneRange parseRangeWithDefaultStep(
			final String s_rangeString,
			final double defaultStep) {
		String s_rangeString1 = s_rangeString.trim();
		if (s_rangeString1 == null) {
			return PhoneRange.NAN;
		}

		s_rangeString1 = s_rangeString1.trim();
		if (s_rangeString1.equals(PhoneRange.UNBOUNDED.toString())) {
			return PhoneRange.UNBOUNDED;
		}

		try {
			if (s_rangeString1.startsWith("от")) {
				final Double from = Double.parseDouble(s_rangeString1.substring(
						2).trim());
				return new PhoneRange(from, Double.POSITIVE_INFINITY);
			} else if (s_rangeString1.startsWith("до")) {
				final Double to = Double.parseDouble(s_rangeString1.substring(
						2).trim());
				return new PhoneRange(Double.NEGATIVE_INFINITY, to);
			} else {
				try {
					if (s_rangeString1
							.matches(RegexPatterns.signedNumberPattern
									+ "\\s*-\\s*"
									+ RegexPatterns.signedNumberPattern)) {
						final Double from1 = parseStart(s_rangeString1);
						final Double to1 = parseEnd(s_rangeString1);
						return new PhoneRange(from1, to1, defaultStep);
					}
				} catch (final Exception e1) {
				}
			}
			final Double prefixNumber = Double
					.parseDouble(s_rangeString1.trim());
			return new PhoneRange(prefixNumber, prefixNumber, defaultStep);
		} catch (final NumberFormatException e) {
			return PhoneRange.NAN;
		}
	}

	/**
	 * Finds the positions of a "до" prefix, an "от" prefix and the first number, parses a
	 * candidate range at each, and returns the candidate at the smallest non-negative position
	 * that is not NAN. Example: in "x от 5 до 10", "от" at 2 comes first and gives the range from
	 * 5 to positive infinity.
	 */
	public static PhoneRange parseBounded(final String rawString) {
		final int upTo = indexOfPrefix(rawString, "до"); // если префикса нет,
															// вернет -1
		final int from = indexOfPrefix(rawString, "от");

		// Splitting on non-digits leaves the digit runs, and the first non-empty one marks where
		// the first number starts.
		final String[] numbers = rawString.split("\\D");
		String num = "";
		for (int i = 0; i < numbers.length; i++) {
			if (!numbers[i].equals("")) {
				num = numbers[i];
				break;
			}
		}

		int leftLimit1 = -1; // если не встретит вообще цифр, вернет -1
		if (!num.equals("")) {
			leftLimit1 = rawString.indexOf(num);

			// Если перед цифрой стоит точка, то это стоит проверить...
			if (leftLimit1 > 0 && rawString.charAt(leftLimit1 - 1) == '.') {

				if (leftLimit1 > 1) {
					// Если перед точкой пробел или минус, точку относим
					// к числу
					if (rawString.charAt(leftLimit1 - 2) == ' '
							|| rawString.charAt(leftLimit1 - 2) == '-') {
						leftLimit1--;
					}
				} else {
					leftLimit1--;
				}
			}

			if (leftLimit1 > 0 && rawString.charAt(leftLimit1 - 1) == '-') {
				leftLimit1--;
			}
		}
		final int leftLimit2 = leftLimit1;

		final PhoneRange diapInfBN0 = parseSplit(rawString,
				RegexPatterns.rangePattern);
		PhoneRange diapInfBN = parseSplit(rawString,
				RegexPatterns.signedNumberPattern);
		// A full range found by the first number takes precedence over the bare number.
		if (!diapInfBN0.equals(PhoneRange.NAN)) {
			diapInfBN = diapInfBN0;
		}

		final PhoneRange diapUpTo = parseSplit(rawString, upToPrefix);
		final PhoneRange diapFrom = parseSplit(rawString, fromPrefix);

		final Map allPairs = new HashMap();
		allPairs.put(upTo, diapUpTo);
		allPairs.put(from, diapFrom);
		allPairs.put(leftLimit2, diapInfBN);

		final int[] theIndexes = new int[] { upTo, from, leftLimit2 };
		Arrays.sort(theIndexes);
		// A position of -1 means that form is absent and is skipped.
		for (int i = 0; i < theIndexes.length; i++) {
			if (theIndexes[i] != -1
					&& !allPairs.get(theIndexes[i]).equals(PhoneRange.NAN)) {
				return (PhoneRange) allPairs.get(theIndexes[i]);
			}
		}
		return PhoneRange.NAN;
	}

	/**
	 * Cuts out the text of the first pattern match and parses only that. The start is the length
	 * of the text before the match, and the end is the total length minus what follows the match.
	 * When the text is nothing but the match, split returns no pieces and the whole-text parse
	 * stands.
	 */
	private static PhoneRange parseSplit(final String osnInfo,
			final String thisPrefix) {
		PhoneRange result = parseRange(osnInfo);
		final String[] possiblePrefixes = osnInfo.split(thisPrefix);
		if (possiblePrefixes.length > 0) {
			final int leftLimit2Start = possiblePrefixes[0].length();
			int leftLimit2end = osnInfo.length();
			if (possiblePrefixes.length > 1) {
				leftLimit2end = osnInfo.length()
						- osnInfo.split(thisPrefix, 2)[1].length();
			}
			final String rawString1 = osnInfo.substring(leftLimit2Start,
					leftLimit2end);
			result = parseRange(rawString1);
		}
		return result;
	}

	/**
	 * Counts the first occurrence only if it opens the text or follows a space; example: "x-до 5"
	 * gives -1.
	 */
	private static int indexOfPrefix(final String rawString,
			final String strTrimmed) {
		final int theIndex = rawString.indexOf(strTrimmed);
		return theIndex > 0 && rawString.charAt(theIndex - 1) != ' ' ? -1
				: theIndex;
	}

}
