/*
 * Normalizes a rental-object description by trying the inherited matchers in a fixed order; the
 * first match wins. The order is "N ккв", cottage, "Nк/…" or rooms, дом/дача (lower-cased), house
 * shares, then hotel room types. Input that matches none of these, or runs over the maximum
 * length, leaves correctValue "".
 */
package bn.ra.field_checkers;

import ru.bn.access.RubricField;

public class RentObject extends RentSealObjectChecker {

    public RentObject(RubricField fieldDescription) {
	super(fieldDescription);
    }

    public RentObject() {
	super();
    }

    @Override
    public String getCorrectValue() {
	return correctValue;
    }

    @Override
    protected void parse(String fieldValue) {
	correctValue = "";
	fieldValue = normalizeInputValue(fieldValue);
	if (strMatchDigitsKkvPattern(fieldValue)) {
	    correctToXkkv(fieldValue);
	} else if (strMatchCottagePattern(fieldValue)) {
	    correctToCottage(fieldValue);
	} else if (strMatchXkYPattern(fieldValue)) {
	    correctToXkY(fieldValue);
	} else if (strMatchDomDachaPattern(fieldValue)) {
	    correctValue = fieldValue.toLowerCase();
	} else if (strMatchPartsOfHouse(fieldValue)) {
	    correctToPartOfHouse(fieldValue);
	} else if (strMatchHotelRoom(fieldValue)) {
	    // "п/люкс" is shortened to "п/л"; other hotel values such as "люкс" are only lower-cased.
	    if (fieldValue.equalsIgnoreCase("п/люкс")) {
		correctValue = "п/л";
	    } else {
		correctValue = fieldValue.toLowerCase();
	    }
	}
	// if nothing matches, the value stays blank
	if (correctValue.length() > getMaxLength()) {
	    correctValue = "";
	}
    }
}
