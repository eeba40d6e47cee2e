/*
 * Takes the transport word from the parent's text when it is one of Metro's transport words.
 */
package bn.ra.domain.advs.fields;

public class MetroTrans extends ListField {

	private String transportType = "";
	
	public void parentWasChanged() {
		String value = getParent().getTextValue();
		String[] valueFields = value.split(" ");
		String[] transportMethods = Metro.getTransportMethods();
		// Same rule as MetroTime: at least three words, with a known transport word last; "X пеш"
		// gives an empty transport.
		if (valueFields.length > 2) {
			String transport = valueFields[valueFields.length - 1];			
			for (int i = 0; i < transportMethods.length; ++i) {
				if (transport.equals(transportMethods[i])) {					
					transportType = transport;
					return;
				}
			}
		}
		transportType = "";
	}

	protected Comparable getCompObj() {
		return transportType;
	}

	protected String getTxtValue() {
		return transportType;
	}

	protected void parse(String value) {
		if (value != null) {
			transportType = value;
		}
		else {
			transportType = "";
		}
	}

}
