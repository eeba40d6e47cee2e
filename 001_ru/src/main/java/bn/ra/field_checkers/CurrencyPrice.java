/*
 * Adds a trailing rouble suffix to Price parsing. Text containing "$" or equal to "дог." is
 * cleared. A final "р" or "р." after the numbers is split off, the rest is parsed by Price, and a
 * result that is not empty gets "р." appended; other input goes straight to Price.parse.
 */
package bn.ra.field_checkers;

import java.util.HashMap;
import java.util.Map;

import ru.bn.access.RubricField;

public class CurrencyPrice extends Price {

	private static final String[] suffixes= {"р", "р."};

	/**
	 * Static map, refilled with the same entry by each constructor.
	 */
	private static Map suffixReplacements= new HashMap();

	public CurrencyPrice(RubricField fieldDescription) {
		super(fieldDescription);
		suffixReplacements.put("р", "р.");
	}

	/**
	 * Конструктор используется, когда заранее неизвестно поле
	 */
	public CurrencyPrice() {
		super();
		suffixReplacements.put("р", "р.");
	}

	protected void parse(String s) {
		String parsedRangeField= s;

		if (s.equals("дог.")) parsedRangeField= "";
		if (s.contains("$")) parsedRangeField= "";

		// The limit -1 keeps the trailing piece: "500р" splits into "" and "р", so Price parses
		// "500" and "р." is appended. "500 р." leaves " р.", which matches neither suffix.
		String[] parts= parsedRangeField.split("(\\d+)|(\\d+\\s*-\\s*\\d+)|((от)|(до)\\s*\\d+)", -1);
		String suffix= parts[parts.length-1];

		for ( int i= 0; i<suffixes.length; i++ )
			if ( suffix.equals(suffixes[i]) ) {
				super.parse(parsedRangeField.substring(0, parsedRangeField.length()-suffixes[i].length()));
				if ( correctValue.equals("") )
					return;

				String rep= (String)suffixReplacements.get(suffixes[i]);
				if ( rep!=null ) {
					correctValue= correctValue+rep;
					return;
				}

				correctValue= correctValue+suffixes[i];
				return;
			}

		super.parse(parsedRangeField);
	}
}
