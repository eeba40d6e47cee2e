/*
 * Takes the floor part from the parent's text, the piece before the first '/', and turns it into a
 * comparison key. Numbers and ranges go through RangeParser; single letters and markers map to
 * fixed PhoneRange points.
 */
package bn.ra.domain.advs.fields;

import bn.ra.report.RangeParser;
import bn.ra.report.RegexPatterns;

import ru.bn.phone.PhoneRange;

public class Floor extends ListField {
  
  private String floorText = "";
  
  public void parentWasChanged() {
  	String s = getParent().getTextValue();
    int pos = s.indexOf('/');
    // Reset first so a parent text without '/' leaves an empty floor; for example "3/9" gives "3".
    floorText = "";
    if (pos >= 0) {
      floorText = s.substring(0,pos);
    }
  }

  protected Comparable getCompObj() {
  	try {
	  	// A plain number "5" or a range "2-4" is parsed by RangeParser; a NumberFormatException
	  	// from it yields a null key, which AbstractField orders below everything.
	  	if (floorText.matches("(\\d+)|(\\d+-\\d+)")) {
	  		return RangeParser.parseRange(floorText);
	  	}
	  	if (floorText.matches("[бБ]")) {
	  		return new PhoneRange(Double.valueOf(-1));
	  	}
	  	if (floorText.matches("[мМ]")) {
	  		return new PhoneRange(Double.valueOf(Double.POSITIVE_INFINITY));
	  	}
	  	if (floorText.matches("\\?")) {
	  		return new PhoneRange(Double.valueOf(-2));
	  	}
	  	if (floorText.matches("ср" + RegexPatterns.unicodeEscape + "?")) {
	  		return new PhoneRange(Double.valueOf(0));
	  	}
	  	// Text that matches none of the patterns is compared as the raw string.
	  	return floorText;
  	}
  	catch (NumberFormatException e) {
  		return null;
  	}
  }

  protected String getTxtValue() {
    return floorText;
  }
  
  protected void parse(String value) {
    if (value != null) {
      floorText = value;
    }
    else {
      floorText = "";
    }
  }

}
