/*
 * Parses a positive plot area with up to two decimals and an optional trailing unit. The unit is
 * the text after the last run of digits. It is matched case-insensitively against three known
 * spellings to take their stored case, and unmatched text is kept as it is. The unit is cut off
 * before the numeric parse and appended again in getCorrectValue.
 */
package bn.ra.field_checkers;

import ru.bn.access.RubricField;

public class PlotArea extends PositiveInteger {
	private String unit;
	private String[] units = {"\u0413\u0430", "\u0441\u043E\u0442", "\u0441\u043E\u0442."};

	public PlotArea(RubricField field) {
		super(field);
		getNumberFormat().setMaximumFractionDigits(2);
	}

	public PlotArea() {
		super();
		getNumberFormat().setMaximumFractionDigits(2);
	}
	
	@Override
	protected void parse(String inValue) {
		unit = "";
		String outValue = inValue;
		String[] numberAndUnit = outValue.split("\\d+");
		if (outValue.length() != 0
				&& !Character.isDigit(outValue.charAt(outValue.length() - 1))) {
			String currentUnit = numberAndUnit[numberAndUnit.length - 1].trim();
			for (int i = 0; i < units.length; i++) {
				if (currentUnit.equalsIgnoreCase(units[i])) {
					currentUnit = units[i];
					break;
				}
			}
			unit = currentUnit;
		}
		inValue = outValue;
		if (!unit.equals("")) {
			inValue = inValue.substring(0, inValue.length() - unit.length())
					.trim();
		}

		super.parse(inValue);

		double val = getNumber();
		// A zero or negative area is cleared by reparsing an empty string, and the unit is then
		// omitted from the output.
		if (val <= 0) {
			super.parse("");
		}
	}

	@Override
	public String getCorrectValue() {
		String result = super.getCorrectValue();
		if (!result.equals("") && !unit.equals("")) {
			result += " " + unit;
		} 
		return result;
	}
}
