/*
 * Keeps the text as entered and compares by the sum of the numbers separated by '+'.
 */
package bn.ra.domain.advs.fields;

public class LiveAreaField extends ListField {
	
	private Double area = new Double(0);
	private String text;

	private static Double sumPlusSegments(String s) {
		// Parentheses are dropped before splitting, so "(18+12)+10" sums to 40.0; an unparsable
		// segment is skipped, so "18+abc" gives 18.0.
		s = s.replaceAll("\\(|\\)","");
		String[] segments = s.split("\\+");
		double sum = 0;
		for (int i = 0; i < segments.length; ++i) {
			if (segments[i].equals("")) {
				continue;
			}
			try {
				double value = Double.parseDouble(segments[i]);
				sum = sum + value;
			}
			catch (NumberFormatException e) {}
		}
		return new Double(sum);
	}

	protected Comparable getCompObj() {
		return area;
	}

	protected String getTxtValue() {
		return text;
	}

	protected void parse(String value) {
		if (value != null) {
			text = value;
			area = sumPlusSegments(value);
		}
		else {
			text = "";
			// A null value gives empty text and an area of zero.
			area = new Double(0);
		}
	}

}
