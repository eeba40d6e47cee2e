package bn.ra.domain.advs.fields;

/**
 * Название станции метро, выделяемое из значения родительского
 * поля вида "станция минуты способ", где способ - один из
 * Metro.getTransportMethods(). Без способа передвижения
 * берётся всё значение родителя.
 */
public class MetroStation extends ListField {

	private String stationName = "";

	public void parentWasChanged() {
		String value = getParent().getTextValue();
		String originValue = value;
		// If the last word is a known transport method, the station is everything except the last
		// two words: "Old Park 5 пеш" gives "Old Park". Otherwise the whole parent text is kept.
		String[] valueFields = value.split(" ");
		try {
			String[] transportMethods = Metro.getTransportMethods();
			String transport = valueFields[valueFields.length - 1];
			for (int i = 0; i < transportMethods.length; ++i) {
				if (transport.equals(transportMethods[i])) {
					StringBuilder sb = new StringBuilder();									
					for (int j = 0; j < valueFields.length - 2; ++j) {
						if (j != 0) {
							sb.append(" ");
						}						
						sb.append(valueFields[j]);
					}
					stationName = sb.toString();
					return;
				}
			}
			stationName = originValue;
		}
		catch (RuntimeException e) {
			stationName = "";
		}
	}

	protected Comparable getCompObj() {
		return stationName;
	}

	protected String getTxtValue() {
		return stationName;
	}

	protected void parse(String value) {
		if (value != null) {
			stationName = value;
		}
		else {
			stationName = "";
		}
	}

}
