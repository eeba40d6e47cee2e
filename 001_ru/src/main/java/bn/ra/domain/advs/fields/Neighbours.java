/*
 * Takes the third '/'-separated part of the parent's text and compares it as an integer.
 */
package bn.ra.domain.advs.fields;

public class Neighbours extends ListField {

  private String neighbours = "?";

  public void parentWasChanged() {
  	String value = getParent().getTextValue();
    String[] valueFields = value.split("/");
    try {
      // "3/9/2" gives "2"; fewer than three parts throws, and the value falls back to "?", which
      // compares as null.
      neighbours = valueFields[2];
    }
    catch (RuntimeException e) {
      neighbours = "?";
    }
  }

  protected Comparable getCompObj() {
  	try {
  		return Integer.parseInt(neighbours);
  	}
  	catch (NumberFormatException e) {
  		return null;
  	}
  }

  protected String getTxtValue() {
    return neighbours;
  }
  
  protected void parse(String value) {
    if (value != null) {
      neighbours = value;
    }
    else {
      neighbours = "?";
    }
  }

}
