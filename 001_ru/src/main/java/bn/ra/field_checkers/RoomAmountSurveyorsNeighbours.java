/*
 * Parses "rooms/floor/floors" text into three parts, each "?" by default, and getCorrectValue
 * joins them with "/" cut to the maximum length. parse removes all spaces, turns backslashes into
 * slashes and splits on "/". The room count must be a positive integer; the floor values must be
 * non-negative integers, or they become "?". Tokens after the third are ignored.
 */
package bn.ra.field_checkers;

import ru.bn.access.RubricField;

public class RoomAmountSurveyorsNeighbours extends AbstractFieldChecker {

    private String roomCount = "?";
    private String floorNumber = "?";
    private String buildingFloors = "?";

    public RoomAmountSurveyorsNeighbours(RubricField fieldDescription) {
	super(fieldDescription);
    }

    @Override
    public String getCorrectValue() {
	// For example, "2 / 5\9" is stored as 2, 5 and 9 and rendered as "2/5/9"; with a maximum
	// length of 4 it becomes "2/5/".
	String resultString = roomCount + "/" + floorNumber + "/" + buildingFloors;
	int bound = getMaxLength();
	if (resultString.length() < bound) {
	    bound = resultString.length();
	}
	return resultString.substring(0, bound);
    }

    @Override
    protected void parse(String fieldValue) {
	roomCount = "?";
	floorNumber = "?";
	buildingFloors = "?";
	String preparsedValue = normalizeInputValue(fieldValue);
	preparsedValue = preparsedValue.replaceAll(" ", "");
	preparsedValue = preparsedValue.replaceAll("\\\\", "/");
	String[] tokens = null;
	if (preparsedValue.indexOf("/") != -1) {
	    tokens = preparsedValue.split("/");
	} else {
	    tokens = new String[1];
	    tokens[0] = preparsedValue;
	}
	if (tokens.length > 0) {
	    roomCount = parseNonNegative(tokens[0].trim());
	    try {
		if (Integer.parseInt(roomCount) <= 0) {
		    roomCount = "?";
		}
	    } catch (NumberFormatException nfe) {
		roomCount = "?";
	    }
	    if (tokens.length > 1) {
		floorNumber = parseNonNegative(tokens[1].trim());
		if (tokens.length > 2) {
		    buildingFloors = parseNonNegative(tokens[2].trim());
		}
	    }
	}
    }

    /**
     * Returns the token's original text rather than the parsed int, so "007" stays "007".
     * Non-numeric or out-of-int-range text becomes "?".
     */
    private static String parseNonNegative(String word) {
	try {
	    if (Integer.parseInt(word) >= 0) {
		return word;
	    } else {
		return "?";
	    }
	} catch (NumberFormatException nex) {
	    return "?";
	}
    }
}
