/*
 * Parses "count/limit" text into two string parts and rejoins them with "/". Each part becomes a
 * positive integer or "?", and the first may instead be "Б" or "М". A pair that fails isValidRange
 * clears both parts, so getCorrectValue then builds "/" and returns "" for an obligatory field.
 */
package bn.ra.field_checkers;

import ru.bn.access.RubricField;

public class NumberOfStoreys extends AbstractFieldChecker {
    public NumberOfStoreys(RubricField rubricField) {
	super(rubricField);
	this.required = rubricField.isObligatory();
    }

    @Override
    public String getCorrectValue() {
	String res = this.storeyCount + "/" + this.storeyLimit;
	if (this.required) {
	    if (res.equals("/")) {
		return "";
	    } else {
		return res;
	    }
	} else {
	    return res;
	}
    }

    /**
     * Zero, negative or non-integer text gives "?"; for example, "0" and "x" both do.
     */
    private static String parseStoreyCount(String countString) {
	try {
	    Integer count = Integer.parseInt(countString);
	    if (count <= 0) {
		return "?";
	    } else {
		return count.toString();
	    }
	} catch (Exception e) {
	    return "?";
	}
    }

    /**
     * For obligatory fields, any "?" makes parseInt throw, so the pair is invalid; optional fields
     * accept a "?". A numeric count larger than the limit, such as "9/5", is invalid in both
     * cases.
     */
    private Boolean isValidRange(String lower, String upper) {
	Boolean isValid = true;
	try {
	    if ((lower.equals("Б")) | (lower.equals("М"))) {
		if (this.required) {
		    if (upper.equals("?")) {
			isValid = false;
		    }
		}
	    } else {
		if (!this.required) {
		    if (lower.equals("?") | upper.equals("?")) {
			return isValid = true;
		    }
		}
		if (Integer.parseInt(lower) > Integer.parseInt(upper)) {
		    isValid = false;
		}
	    }
	} catch (Exception e) {
	    return isValid = false;
	}
	return isValid;
    }

    @Override
    protected void parse(String sourceValue) {
	this.storeyCount = "";
	this.storeyLimit = "";
	if (sourceValue.equals("/")) {
	    sourceValue = "";
	}
	// Spaces are stripped only for the slash split; the backslash fallback splits the text as
	// given. Text with no separator leaves both parts empty.
	String[] split = sourceValue.replaceAll(" ", "").split("/");
	if (split.length == 1) {
	    split = sourceValue.split("\\\\");
	}
	if (split.length == 2) {
	    this.storeyCount = split[0];
	    this.storeyLimit = split[1];
	    if ((storeyCount.indexOf("Б") == 0) | (storeyCount.indexOf("б") == 0)) {
		this.storeyCount = "Б";
	    } else if ((storeyCount.indexOf("М") == 0) | (storeyCount.indexOf("м") == 0)
		    | (storeyCount.indexOf("M") == 0) | (storeyCount.indexOf("m") == 0)) {
		this.storeyCount = "М";
	    } else {
		this.storeyCount = parseStoreyCount(storeyCount);
	    }
	    this.storeyLimit = parseStoreyCount(storeyLimit);
	    if (!isValidRange(storeyCount, storeyLimit)) {
		this.storeyCount = "";
		this.storeyLimit = "";
	    }
	}
    }

    private String storeyCount = "";
    private String storeyLimit = "";
    private boolean required = false;
}
