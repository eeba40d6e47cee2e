/*
 * Shared predicates and correctors for descriptions of rented or sold objects. Each strMatch… or
 * isMatch… method tests the whole string with String.matches, making the words case-insensitive
 * through RegexPatterns.toCaseInsensitive. Each correctTo… method writes a canonical form into
 * correctValue. Callers run the matching predicate first, because the correctors assume that
 * shape; for instance, the substring cuts expect the number at the start.
 */
package bn.ra.field_checkers;

import bn.ra.report.RegexPatterns;

import java.util.List;

import ru.bn.access.RubricField;

public abstract class RentSealObjectChecker extends AbstractFieldChecker {

    public RentSealObjectChecker(RubricField fieldDescription) {
	super(fieldDescription);
    }

    public RentSealObjectChecker(RubricField fieldDescription, List alphabet) {
	super(fieldDescription, alphabet);
    }

    public RentSealObjectChecker() {
    }

    protected void correctToPartOfHouse(String fieldValue) {
	// Deleting the number pair leaves the suffix, whose length is cut off the end. For example,
	// "1/2 дома" gives suffix " дома", then "1/2", then "1/2 д".
	String suffix = fieldValue.replaceAll("\\d+/\\d+", "");
	fieldValue = fieldValue.substring(0, fieldValue.length() - suffix.length());
	correctValue = fieldValue + " д";
    }

    protected void correctToXkY(String fieldValue) {
	correctValue = fieldValue;
	if (isMatchRoomsPattern(fieldValue)) {
	    // For example, "3 комн." becomes "3к/?", and "2к/" becomes "2к/?". A complete "2к/3" is
	    // left as it is.
	    correctValue = fieldValue.replaceAll(" *" + RegexPatterns.toCaseInsensitive("комн") + ".*", "к/?");
	} else if (isMatchXkSleshQuastionPattern(fieldValue)) {
	    if (fieldValue.endsWith("/")) {
		correctValue = fieldValue + "?";
	    }
	}
	// The Cyrillic capital К is lowered, so "2К/3" becomes "2к/3".
	correctValue = correctValue.replace('К', 'к');
    }

    protected void correctToCottage(String fieldValue) {
	correctValue = "ктж";
    }

    protected void correctToXkkv(String fieldValue) {
	fieldValue = fieldValue.replaceAll(RegexPatterns.toCaseInsensitive("ккв"), "");
	correctValue = fieldValue.trim() + "ккв";
	// For example, "3 ККВ" loses "ККВ", is trimmed to "3" and becomes "3ккв". A Latin or Cyrillic
	// X in either case collapses to the single form "Xккв".
	if (correctValue.matches("(X\\s*ккв)|(x\\s*ккв)|(\u0425\\s*ккв)|(\u0445\\s*ккв)")) {
	    correctValue = "Xккв";
	}
    }

    private static boolean isMatchRoomsPattern(String fieldValue) {
	return fieldValue.matches("\\d+ *" + RegexPatterns.toCaseInsensitive("комн") + ".*");
    }

    protected boolean strMatchHotelRoom(String fieldValue) {
	return fieldValue.matches("(\\d+" + RegexPatterns.toCaseInsensitive("м/н") + ")|(" + RegexPatterns.toCaseInsensitive("люкс") + ")|(" + RegexPatterns.toCaseInsensitive("п/л") + ")|(" + RegexPatterns.toCaseInsensitive("п/люкс") + ")");
    }

    protected boolean strMatchPartsOfHouse(String fieldValue) {
	return fieldValue.matches("\\d+/\\d+\\s*" + RegexPatterns.toCaseInsensitive("д") + ".*");
    }

    protected boolean strMatchDomDachaPattern(String fieldValue) {
	return fieldValue.matches("(" + RegexPatterns.toCaseInsensitive("дом") + ")|(" + RegexPatterns.toCaseInsensitive("дача") + ")");
    }

    protected boolean strMatchXkYPattern(String fieldValue) {
	// This accepts "2к/5", "2к/", "2к/?" and anything starting with digits followed by "комн".
	if (fieldValue.matches("\\d+" + RegexPatterns.toCaseInsensitive("к") + "/(\\d+)") || isMatchXkSleshQuastionPattern(fieldValue) || isMatchRoomsPattern(fieldValue)) {
	    return true;
	} else {
	    return false;
	}
    }

    protected boolean isMatchXkSleshQuastionPattern(String fieldValue) {
	return fieldValue.matches("\\d+" + RegexPatterns.toCaseInsensitive("к") + "/\\??");
    }

    protected boolean strMatchCottagePattern(String fieldValue) {
	if (fieldValue.matches(RegexPatterns.toCaseInsensitive("ктж"))
		|| fieldValue.matches(RegexPatterns.toCaseInsensitive("коттедж"))) {
	    return true;
	} else {
	    return false;
	}
    }

    protected boolean strMatchDigitsKkvPattern(String fieldValue) {
	if (fieldValue.matches("\\d+\\s*" + RegexPatterns.toCaseInsensitive("ккв"))) {
	    return true;
	} else {
	    return false;
	}
    }

    protected boolean strMatchXkkvPattern(String fieldValue) {
	return fieldValue.matches("(X\\s*ккв)|(x\\s*ккв)|(\u0425\\s*ккв)|(\u0445\\s*ккв)");
    }

    protected boolean strMatchX_YkvPattern(String fieldValue) {
	// Matches forms such as "2-3 кв" or "2 -3ккв"; no space is allowed after the dash.
	return fieldValue.matches("\\d+\\s*-\\d+\\s*((" + RegexPatterns.toCaseInsensitive("кв") + ")|(" + RegexPatterns.toCaseInsensitive("ккв") + "))");
    }

    protected void correctToX_Ykv(String fieldValue) {
	// For example, "2-3 кв" gives suffix " кв", then "2-3", then "2-3кв".
	String suffix = fieldValue.replaceAll("\\d+\\s*-\\s*\\d+", "");
	fieldValue = fieldValue.substring(0, fieldValue.length() - suffix.length());
	correctValue = fieldValue + "кв";
    }

    protected boolean strMatchXkomnPattern(String fieldValue) {
	if (fieldValue.matches("\\d+\\s*" + RegexPatterns.toCaseInsensitive("комн") + ".*")) {
	    return true;
	} else {
	    return false;
	}
    }

    protected void correctToXKomn(String fieldValue) {
	// For example, "3 комнаты" gives suffix "комнаты", then "3 ", so the result is "3 комн" with
	// the space kept.
	String suffix = fieldValue.replaceAll("\\d+\\s*", "");
	fieldValue = fieldValue.substring(0, fieldValue.length() - suffix.length());
	correctValue = fieldValue + "комн";
    }

    protected boolean strMatchX_YkPattern(String fieldValue) {
	return fieldValue.matches("\\d+-\\d+\\s*((" + RegexPatterns.toCaseInsensitive("к") + ")|(" + RegexPatterns.toCaseInsensitive("комн") + "))");
    }

    /**
     * Keeps the leading number range and appends «к».
     */
    protected void correctToX_Yk(String fieldValue) {
	// For example, "2-3 комн" gives suffix " комн" and becomes "2-3к".
	String suffix = fieldValue.replaceAll("\\d+\\s*-\\s*\\d+", "");
	fieldValue = fieldValue.substring(0, fieldValue.length() - suffix.length());
	correctValue = fieldValue + "к";
    }
}
