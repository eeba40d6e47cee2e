/*
 * Keeps a building completion value as text, shortening a trailing four-digit year to its last two
 * digits during parse; both the shown text and the comparison key are that shortened string.
 */
package bn.ra.domain.advs.fields;

/**
 * Срок сдачи дома. Четырёхзначный год в конце значения
 * сокращается до двух последних цифр.
 */
public class BuildingEndTime extends ListField {
	
	private String endTime;

	protected Comparable getCompObj() {
		return endTime;
	}

	protected void parse(String value) {
		endTime = value;
		if (endTime != null) {
			// matches needs the whole string to fit, so the value must end in whitespace plus
			// exactly four digits; for example "x 1234" becomes "x 34", while "1234" with no
			// prefix is left as is.
			if (endTime.matches(".*(\\s+)(\\d{4})")) {
				int len = endTime.length();
				int sub = 2;
				String year = endTime.substring(len - 4);
				year = year.substring(sub);
				StringBuilder sb = new StringBuilder(endTime);
				sb.delete(len - 4, len);
				sb.append(year);
				endTime = sb.toString();
			}
		}
		else {
			// A null input becomes an empty string, so comparisons never see null here.
			endTime = "";
		}
	}

	protected String getTxtValue() {
		return endTime;
	}
}
