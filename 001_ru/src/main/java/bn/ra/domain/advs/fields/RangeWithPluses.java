/*
 * Reads either a plain sum of numbers joined by '+' or any other text as a bounded range, and
 * keeps the original text alongside the result.
 */
package bn.ra.domain.advs.fields;

import bn.ra.report.RangeParser;
import bn.ra.report.RegexPatterns;

import ru.bn.phone.PhoneRange;

/**
 * Диапазон чисел либо сумма чисел, записанная через "+".
 */
public class RangeWithPluses extends ListField {

	/**
	 * A single zero point, shared as the value for null input and as the starting range.
	 */
	private static final PhoneRange ZERO = new PhoneRange(Double.valueOf(0));
	
	private static final String numberPattern;
	
	static {
		String unsigned = RegexPatterns.numberPattern;
		// matches must cover the whole string: one unsigned number, then any number of "+ number"
		// groups, with whitespace allowed around each.
		numberPattern =
			"\\s*" +
				"(" + unsigned + ")" +
				"\\s*" +
				"(" +
					"\\+" +
					"\\s*" +
					"(" + unsigned + ")" +
					"\\s*" +
				")*";
	}
	
	private PhoneRange range = ZERO;

	private String text = "";

	protected Comparable getCompObj() {
		return range;
	}

	protected String getTxtValue() {
		return text;
	}
	
	protected void parse(String value) {
		if (value != null) {
			text = value;
			// "10 + 5" fits the pattern and becomes the point 15; "10-15" does not, so it goes to
			// RangeParser.parseBounded.
			if (value.matches(numberPattern)) {
				range = parsePlusSum(value);
			}
			else {
				range = RangeParser.parseBounded(value);
			}
		}
		else {
			text = "";
			range = ZERO;
		}
	}

	private static PhoneRange parsePlusSum(String value) {
		value = value.trim();
		String[] fields = value.split("\\+");
		double sum = 0;
		for (int i = 0; i < fields.length; ++i) {
			if (fields[i].equals("")) {
				continue;
			}
			try {
				// Double.parseDouble ignores the spaces left around each piece by the split, so "
				// 5" reads as 5.
				double value1 = Double.parseDouble(fields[i]);
				sum = sum + value1;
			}
			catch (NumberFormatException ignore) {}
		}
		return new PhoneRange(Double.valueOf(sum));
	}

}
