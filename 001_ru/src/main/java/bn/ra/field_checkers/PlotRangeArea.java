/*
 * Parses a numeric range with up to two decimals and an optional trailing unit, whose spellings
 * come from the field description's template names. When the formatted range starts with the
 * number 0, getCorrectValue replaces it with an escaped prefix followed by the formatted high
 * bound, and then appends the unit.
 */
package bn.ra.field_checkers;

import bn.ra.report.TextUtils;

import java.util.List;

import ru.bn.phone.PhoneRange;
import ru.bn.access.RubricField;

public class PlotRangeArea extends NumericalRangeField {

	private String unit = "";
	
	public PlotRangeArea(RubricField field) {
		super(field);
		setAvailableAfterDotDigitsCount(2);
	}
	
	@Override
	public String getCorrectValue() {
		String ret = "";
		String before = super.getCorrectValue();
		if (!before.equals("")) {
			ret = super.getCorrectValue();
			if (Character.isDigit(before.charAt(0))) {
				// The first element of this split is the leading number of the formatted range, so
				// a range such as "0-15" yields "0".
				String[] nums = before.split("[^\\d\\u" + TextUtils.toHexPadded('.') + "]");
				if (nums[0].equals("0")) {
					ret = "\u0434\u043E " + getFormattedNumber(getRange().getHigh());
				}
			}
		}
		if (ret.equals("")) {
			return "";
		}
		if (!unit.equals("")) {
			ret += " " + unit;
		}
		
		return ret;
	}

	@Override
	protected void parse(String inValue) {
		unit = "";
		String outValue = inValue;
		String[] numberAndUnit = outValue.split("\\d+");
		if (outValue.length() != 0
				&& !Character.isDigit(outValue.charAt(outValue.length() - 1))) {
			String currentUnit = numberAndUnit[numberAndUnit.length - 1].trim();
			List<String> units = getFieldDescription().getTemplateNames();
			for (String u : units) {
				if (currentUnit.equalsIgnoreCase(u)) {
					currentUnit = u;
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
		
        // A range that starts at or below zero is stored from zero up to its high bound
        PhoneRange range = getRange();
        Double high= range.getHigh();
        Double low= range.getLow();
		if (high >= 0 && low <= 0){
            low = 0.0;
            PhoneRange ranges = new PhoneRange(low,high);
            super.parse(ranges.toString());
		}
		else if (high <= 0){
            super.parse("");
        }
	}
}
