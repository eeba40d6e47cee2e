/*
 * Splits a value into a leading non-digit part, a run of digits and a following non-digit part,
 * then stores them as locality, distance and transport type. getCorrectValue rejoins the three
 * parts with spaces and rejects a distance without a transport type, or the reverse.
 */
package bn.ra.field_checkers;

import bn.ra.report.RegexPatterns;

import ru.bn.access.RubricField;

public class Underground extends AbstractFieldChecker {

    /**
     * Only these exact strings count as a transport type; any other third part leaves
     * transportType empty.
     */
    private String[] transportTypes = new String[]{"ост", "пеш", "тр"};

	private String locality = "";
	private String distanceValue = "";
	private String transportType = "";
	
	public Underground(RubricField field) {
        super(field);
    }

    @Override
	public String getCorrectValue() {
		StringBuilder sb = new StringBuilder(20);
		try {
			sb.append(locality);
            if (distanceValue == null) {
                distanceValue = "";
            }
            if (transportType == null) {
                transportType = "";
            }
			// A half-filled distance/transport pair empties the whole result, even when a locality
			// was found.
			if (distanceValue.equals("") && !transportType.equals("")) {
				return "";
			}
			if (!distanceValue.equals("") && transportType.equals("")) {
				return "";
			}
			if (!distanceValue.isEmpty() || !distanceValue.equals("")) {
				sb.append(" ");
				sb.append(distanceValue);
			}
			if (!transportType.isEmpty() || !transportType.equals("")) {
				sb.append(" ");
				sb.append(transportType);
			}
		} catch (Exception ignored) {
		}
		return sb.toString().trim();
	}

	/**
	 * Removes from sh the leading run of characters whose digit status equals containingNumerics,
	 * and returns that run trimmed. For "A 5 пеш" with false, it returns "A" and leaves "5 пеш".
	 */
	private static String cutLeadingPart(StringBuilder sh, boolean containingNumerics) {
		int pos = 0;
		int len = sh.length();
		while (pos < len && containingNumerics == Character.isDigit(sh.charAt(pos))) {
			pos++;
		}
		String r = sh.substring(0, pos).trim();
		sh.delete(0,pos);
		return r;
	}

	@Override
	protected void parse(String s) {
		StringBuilder sh = new StringBuilder(s);
		String firstPart;
		String secondPart;
		String thirdPart;

		firstPart = cutLeadingPart(sh, false);
        // Each match of RegexPatterns.unicodeEscape, together with any whitespace after it,
        // becomes ". " before the table lookup.
        firstPart = reductToUsualValues(firstPart.replaceAll(RegexPatterns.unicodeEscape + "\\s*", ". "));
        secondPart = cutLeadingPart(sh, true);
		// Stops at the next digit, so any text after a second number stays in sh and is ignored.
		thirdPart = cutLeadingPart(sh, false);

        String transport = "";
        for (String s1 : transportTypes) {
            if (s1.equals(thirdPart)) {
                transport = s1;
                break;
            }
        }

        locality = firstPart;
        this.distanceValue = secondPart;
        this.transportType = transport;
    }

	
}
