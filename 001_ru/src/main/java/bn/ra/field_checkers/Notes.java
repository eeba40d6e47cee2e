/*
 * Reformats free text. parse walks the characters, adds a space after punctuation and after
 * sentence dots while leaving web and e-mail addresses intact, then collapses whitespace. It then
 * shortens the text at a word boundary via correctLength and recases long words through
 * applyMaxLength. correctValue is rebuilt from scratch on each parse.
 */
package bn.ra.field_checkers;

import ru.bn.access.RubricField;

public class Notes extends AbstractFieldChecker {

    public Notes(RubricField rubricField) {
	super(rubricField);
    }

    public Notes() {
    }

    @Override
    public String getCorrectValue() {
	return correctValue;
    }

    @Override
    protected String correctLength(String sourceValue) {
	String result = sourceValue;
	if (sourceValue.length() > getMaxLength()) {
	    Boolean lastSymbolIsNotSpace = result.charAt(getMaxLength()) != ' ';
	    result = result.substring(0, getMaxLength());
	    if (lastSymbolIsNotSpace && result.contains(" ")) {
		Integer lastSpaceIndex = result.lastIndexOf(' ');
		if (",;!?:".indexOf(result.charAt(lastSpaceIndex - 1)) >= 0) {
		    result = result.substring(0, lastSpaceIndex - 1);
		} else {
		    result = result.substring(0, lastSpaceIndex);
		}
	    }
	}
	return result;
    }

    /**
     * This reads correctValue rather than an argument, so it must run after correctValue holds the
     * shortened text. A word longer than 3 characters (not counting one trailing ",", ".", "=" or
     * "/") keeps its first character and has the rest lowercased, so "HELLO," becomes "Hello,".
     */
    private String applyMaxLength() {
	{
	    String[] words = correctValue.split(" ");
	    for (int i = 0; i < words.length; i++) {
		Integer endPart = words[i].length();
		if (endPart != 0) {
		    if ((words[i].charAt(endPart - 1) == ',') | (words[i].charAt(endPart - 1) == '.')
			    | (words[i].charAt(endPart - 1) == '=') | (words[i].charAt(endPart - 1) == '/')) {
			endPart--;
		    }
		}
		if (endPart > 3) {
		    words[i] = words[i].charAt(0) + words[i].substring(1).toLowerCase();
		}
	    }
	    return joinWords(words);
	}
    }

    private static String joinWords(String[] words) {
	StringBuilder res = new StringBuilder();
	for (int i = 0; i < words.length; i++) {
	    if (i == 0) {
		res.append(words[0]);
	    } else {
		res.append(' ');
		res.append(words[i]);
	    }
	}
	return res.toString();
    }

    @Override
    protected void parse(String sourceValue) {
	correctValue = "";
	String sourceValue0 = sourceValue;
	Notes notes = this;
	StringBuilder result = new StringBuilder();
	int pos = 0;
	boolean emailDetected = false;
	while (pos < sourceValue0.length()) {
	    result.append(sourceValue0.charAt(pos));
	    // a "." followed by "@" before the next space or comma marks an e-mail address
	    if ((".".indexOf(sourceValue0.charAt(pos)) >= 0)
		    && ((sourceValue0.indexOf("@", pos) < sourceValue0.indexOf(" ", pos)) || (sourceValue0.indexOf(" ",
			    pos) == -1))
		    && ((sourceValue0.indexOf("@", pos) < sourceValue0.indexOf(" ", pos)) || (sourceValue0
			    .indexOf(",", pos) == -1)) && (sourceValue0.indexOf("@", pos) >= 0)) {
		emailDetected = true;
	    }
	    // Outside address mode, a dot that areDigitsAround does not report as flanked by digits
	    // gets a space after it, unless the next letters are "ru" or "com".
	    if (!emailDetected && (".".indexOf(sourceValue0.charAt(pos)) >= 0)
		    && (!notes.areDigitsAround(sourceValue0, pos))) {
		int addPoint = 1;
		if (pos < sourceValue0.length() - 2) {
		    if (sourceValue0.substring(pos + 1, pos + 3).equals("ru"))
			addPoint = 0;
		}
		if (addPoint != 0) {
		    if (pos < sourceValue0.length() - 3) {
			if (sourceValue0.substring(pos + 1, pos + 4).equals("com"))
			    addPoint = 0;
		    }
		}
		if (addPoint != 0) {
		    result.append(' ');
		}
	    }
	    // These marks always get a space and end address mode, so an address counts as finished at
	    // the next such mark.
	    if (",;!?:".indexOf(sourceValue0.charAt(pos)) >= 0) {
		emailDetected = false;
		result.append(' ');
	    }
	    // indexOf finds only the first "www", "http" or "@", so only that occurrence switches
	    // address mode on.
	    if ((pos == sourceValue0.toLowerCase().indexOf("www")) | (pos == sourceValue0.toLowerCase().indexOf("http"))
		    | (pos == sourceValue0.indexOf("@"))) {
		emailDetected = true;
	    }
	    pos++;
	}
	correctValue = result.toString();
	// ";" becomes ".," before whitespace is collapsed. The " ," replacement then drops the space
	// that the loop put before a comma.
	correctValue = correctValue.replaceAll(";", ".,");
	correctValue = correctValue.replaceAll("\\s+", " ");
	correctValue = correctValue.replaceAll(" ,", ",");
	correctValue = correctValue.trim();
	correctValue = notes.correctLength(correctValue);
	correctValue = notes.applyMaxLength();
    }
}
