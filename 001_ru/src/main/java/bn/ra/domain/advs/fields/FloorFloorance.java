/*
 * Holds a "numerator/denominator" pair that child 0 and child 1 keep in step through
 * childWasChanged. Its text joins the two with '/', and it compares by the numerator as an
 * integer.
 */
package bn.ra.domain.advs.fields;

import ru.bn.e.b.index.FieldNode;

public class FloorFloorance extends ListField {
  
  private String numerator = "";
  private String denominator = "";
  
  public void childWasChanged(FieldNode child) {
    FieldNode firstField = getChild(0);
    FieldNode secondField = getChild(1);
    
    // Children are matched by identity against positions 0 and 1; a changed child at any other
    // position is ignored.
    if (child == firstField) {
      numerator = child.getTextValue();
    }
    else if (child == secondField) {
      denominator = child.getTextValue();
    }
  }
  
  protected Comparable getCompObj() {
  	try {
  		return Integer.parseInt(numerator);
  	}
  	catch (NumberFormatException e) {
  		return null;
  	}
  }

  protected String getTxtValue() {
    return numerator + "/" + denominator;
  }
  
  protected void parse(String value) {
  	numerator = "";
  	denominator = "";
  	try {
	    // The -1 limit keeps a trailing empty part, so "3/" gives "3" and "". Input without '/'
	    // makes nd[1] throw, and the catch keeps the whole value as numerator.
	    String[] nd = value.split("/", -1);
	    numerator = nd[0];
	    denominator = nd[1];
  	}
  	catch (RuntimeException e) {
  		numerator = value;
  	}
  }

}
