/*
 * Accepts a "region;metro" value unchanged when the part after ";" is neither blank nor "null".
 * With an empty or "null" second part, only Москва, Область or Другие регионы is kept.
 */
package bn.ra.field_checkers;

import ru.bn.access.RubricField;

public class RegionMetro extends AbstractFieldChecker {

    public RegionMetro(RubricField fieldDescription) {
	super(fieldDescription);
    }

    @Override
    public String getCorrectValue() {
	return correctValue;
    }

    @Override
    protected void parse(String fieldValue) {
	// The appended space keeps an empty second part alive through split. For example, "Москва;"
	// gives two tokens, while a value with no ";" gives one and is cleared.
	String[] tokens = (fieldValue + " ").split(";");
	if (tokens.length < 2) {
	    correctValue = "";
	    return;
	}
	if (tokens[1].trim().equals("") || tokens[1].trim().equals("null")) {
	    if (tokens[0].equals("Москва") || tokens[0].equals("Область") || tokens[0].equals("Другие регионы")) {
		correctValue = fieldValue;
		return;
	    }
	    correctValue = "";
	    return;
	}
	correctValue = fieldValue;
    }
}
