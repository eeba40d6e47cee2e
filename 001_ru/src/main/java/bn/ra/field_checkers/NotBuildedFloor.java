/*
 * Splits a "prefix/number" value at a slash or backslash and maps the prefix to a fixed letter
 * form or keeps it as digits. The part after the separator is kept only when it has one or two
 * digits. getCorrectValue rejoins the two parts with "/", rejects incomplete or zero parts when
 * the rubric field is obligatory, and cuts the result to getMaxLength.
 */
package bn.ra.field_checkers;

import bn.ra.report.RegexPatterns;

import ru.bn.access.RubricField;

public class NotBuildedFloor extends AbstractFieldChecker {
    public NotBuildedFloor(RubricField rubricField) {
	super(rubricField);
    }

    @Override
    public String getCorrectValue() {
	if (this.floorPrefix == null) {
	    this.floorPrefix = "";
	} else if (this.floorPrefix.equals("")) {
	    this.floorPrefix = "";
	}
	if (this.floorNumber == null) {
	    this.floorNumber = "";
	} else if (this.floorNumber.equals("")) {
	    this.floorNumber = "";
	}
	boolean isObligatory = super.getFieldDescription().isObligatory();
	String res;
	// An empty part still keeps its side of the slash, so a prefix "5" with no number gives "5/"
	// and an empty prefix gives "/7".
	if (this.floorPrefix.equals("") && this.floorNumber.equals("")) {
	    res = "";
	} else if (this.floorPrefix.equals("") && !this.floorNumber.equals("")) {
	    res = "/" + this.floorNumber;
	} else if (!this.floorPrefix.equals("") && this.floorNumber.equals("")) {
	    res = this.floorPrefix + "/";
	} else {
	    res = this.floorPrefix + "/" + this.floorNumber;
	}
	// For obligatory fields both parts must be present and non-zero; otherwise the result is "".
	if (isObligatory) {
	    if ((res.equals("/")) | res.startsWith("/") | res.endsWith("/")) {
		return "";
	    } else if (this.floorPrefix.equals("0")) {
		return "";
	    } else if (this.floorNumber.equals("0")) {
		return "";
	    }
	}
	System.err.println("res " + res);
	Integer maxLength = getMaxLength();
	if (res.length() < maxLength) {
	    maxLength = res.length();
	}
	res = res.substring(0, maxLength);
	return res;
    }

    @Override
    protected void parse(String sourceValue) {
	sourceValue = normalizeInputValue(sourceValue);
	this.floorPrefix = "";
	this.floorNumber = "";
	String[] split = sourceValue.split("[\\\\/]");
	if (split.length > 0) {
	    String word1 = split[0];
	    // The tests run in order and the first match wins. A value starting with "0" clears the
	    // prefix before the digit rules can keep it, and "12" is kept by the digits-commas-hyphens
	    // pattern rather than the single-digit one.
	    if ((word1.indexOf("Б") == 0) | (word1.indexOf("б") == 0)) {
		this.floorPrefix = "Б";
	    } else if ((word1.indexOf("М") == 0) | (word1.indexOf("м") == 0) | (word1.indexOf("m") == 0)
		    | (word1.indexOf("M") == 0)) {
		this.floorPrefix = "М";
	    } else if ((word1.indexOf("ср") == 0) | (word1.indexOf("cp") == 0) | (word1.indexOf("cp.") == 0)
		    | (word1.indexOf("СР") == 0) | (word1.indexOf("СР.") == 0) | (word1.indexOf("CP") == 0)
		    | (word1.indexOf("CP.") == 0)) {
		this.floorPrefix = "ср.";
	    } else if ((word1.indexOf("-") == 0) | (word1.indexOf(",") == 0) | (word1.indexOf("0") == 0)) {
		this.floorPrefix = "";
	    } else if (word1.matches("\\d")) {
		this.floorPrefix = word1;
	    } else if (word1.matches("([\\d,-]*)|(ср" + RegexPatterns.unicodeEscape + ")|M|Б")) {
		this.floorPrefix = word1;
	    }
	    System.err.println("check " + floorPrefix);
	    // For example, "12/5" yields prefix "12" and number "5", while "12/123" drops the number.
	    if ((split.length > 1) && split[1].matches("\\d{1,2}")) {
		this.floorNumber = split[1];
	    }
	}
    }

    private String floorPrefix = "?";
    private String floorNumber = "?";
}
