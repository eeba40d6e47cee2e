/*
 * Takes the total floor count from the parent's text, the part after the first '/', and compares
 * it as an integer.
 */
package bn.ra.domain.advs.fields;

public class Floorance extends ListField {
  
  private String totalFloors = "";
  
  public void parentWasChanged() {
  	String s = getParent().getTextValue();
    totalFloors = "";
    int pos = s.indexOf('/');
    if (pos >= 0) {
      // Everything after the first '/' is kept, so "3/9" gives "9" but "3/9/2" gives "9/2", which
      // does not parse and compares as null.
      totalFloors = s.substring(pos + 1);
    }
  }

  protected Comparable getCompObj() {
  	try {
  		return Integer.parseInt(totalFloors);
  	}
  	catch (NumberFormatException e) {
  		return null;
  	}
  }

  protected String getTxtValue() {
    return totalFloors;
  }
  
  protected void parse(String value) {
  	if (value != null) {
  		totalFloors = value;
  	}
  	else {
  		totalFloors = "";
  	}
  }

}
