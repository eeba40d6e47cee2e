/*
 * Derives a count value from the start of the source text. Either a leading marker from
 * flatMarkers or a run of leading digits is cut off and becomes that value plus the suffix "ккв".
 * Counts outside 1..99, and text matching neither form, leave correctValue empty.
 */
package bn.ra.field_checkers;

import ru.bn.access.RubricField;

public class FlatObject extends AbstractFieldChecker {
    public FlatObject(RubricField rubricField) {
	super(rubricField);
    }

    @Override
    public String getCorrectValue() {
	return correctValue;
    }

    @Override
    protected void parse(String sourceValue) {
	correctValue = "";
	String nakedString = sourceValue;
	Integer indexOfFlatMarker = 0;
	// This is a linear search: on a hit, indexOfFlatMarker stays below flatMarkers.length, and the
	// next branch uses that as its "found" test.
	while (indexOfFlatMarker < this.flatMarkers.length) {
	    String marker = this.flatMarkers[indexOfFlatMarker];
	    if (nakedString.startsWith(marker)) {
		break;
	    }
	    indexOfFlatMarker++;
	}
	Integer endIndex;
	if (indexOfFlatMarker < this.flatMarkers.length) {
	    endIndex = this.flatMarkers[indexOfFlatMarker].length();
	} else {
	    // With no marker, endIndex becomes the number of leading digits: "3abc" gives 1 and "abc"
	    // gives 0.
	    Integer pos = 0;
	    do {
		if (pos >= nakedString.length()) {
		    break;
		}
		if (!Character.isDigit(nakedString.charAt(pos))) {
		    break;
		}
		pos++;
	    } while (true);
	    endIndex = pos;
	}
	String substring = sourceValue.substring(0, endIndex);
	substring = substring.trim();
	try {
	    Integer parseInt = Integer.parseInt(substring);
	    if (parseInt > 0) {
		if (parseInt <= 99) {
		    correctValue = parseInt.toString() + "ккв";
		} else {
		    correctValue = "";
		}
	    } else {
		correctValue = "";
	    }
	} catch (Exception e) {
	    for (Integer i = 0; i < flatMarkers.length; i++) {
		String flatMarker = flatMarkers[i];
		if (substring.trim().equals(flatMarker)) {
		    correctValue = flatMarker + "ккв";
		    break;
		}
	    }
	}
    }

    private String[] flatMarkers = { "Х",  };
}
