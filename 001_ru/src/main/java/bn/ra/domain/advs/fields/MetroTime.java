/*
 * Takes the travel minutes from the parent's text and shows them through a number format from
 * DecimalFormatCache.
 */
package bn.ra.domain.advs.fields;

import bn.ra.report.DecimalFormatCache;

import java.text.NumberFormat;

public class MetroTime extends ListField {

	private Double travelMinutes;
	
	private NumberFormat numberFormat = DecimalFormatCache.getFormat(0);
	
	public void parentWasChanged() {
		String value = getParent().getTextValue();
		String[] valueFields = value.split(" ");
		try {
			// At least three words are needed, a station plus time plus transport; the last word
			// must be one of Metro's transport words. For example "X 10 пеш" gives 10.0.
			if (valueFields.length > 2) {
				String[] transportMethods = Metro.getTransportMethods();
				String transport = valueFields[valueFields.length - 1];
				for (int i = 0; i < transportMethods.length; ++i) {
					if (transport.equals(transportMethods[i])) {					
						travelMinutes = Double.parseDouble(valueFields[valueFields.length - 2]);
						return;
					}
				}
			}
		}
		catch (NumberFormatException e) {}
		// Reached when the text has two or fewer words, the last word is not a transport word, or
		// the time is not a number.
		travelMinutes = null;
	}

	protected Comparable getCompObj() {
		return travelMinutes;
	}

	protected String getTxtValue() {
		if (travelMinutes != null) {
			return numberFormat.format(travelMinutes);
		}
		return "";
	}

	/**
	 * A null value leaves the previous minutes unchanged.
	 */
	protected void parse(String value) {
		if (value != null) {
			try {
				travelMinutes = Double.parseDouble(value);
			}
			catch (NumberFormatException e) {
				travelMinutes = null;
			}
		}
	}

}
