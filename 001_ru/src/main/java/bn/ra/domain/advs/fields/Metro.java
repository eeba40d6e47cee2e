/*
 * Composes a metro entry as "station time transport" from three children: station (0), time (1)
 * and transport (2). setValue parses the text into the three parts. The inherited notifyLowerLevel
 * then calls parentWasChanged on each child, and those children re-derive their parts from this
 * field's text. Editing a child goes the other way: childWasChanged copies that child's text into
 * the matching part. Comparison uses the station name only.
 */
package bn.ra.domain.advs.fields;

import java.util.Iterator;
import java.util.List;

import ru.bn.e.conversion.NamePair;
import ru.bn.e.b.index.FieldNode;

/**
 * Список потомков: 0 - станция метро, 1 - время до метро,
 * 2 - способ передвижения до метро.
 */
public class Metro extends ListField {

  private String stationName = "";
  private String timeValue = "";
  private String transportType = "";
  
  /**
   * The transport words that MetroTime, MetroTrans and MetroStation look for as the last word of
   * this field's text.
   */
  private static String[] transportMethods = new String[] {
    "пеш", "ост", "тр"};
  
  public static String[] getTransportMethods() {
    return transportMethods;
  }
  
  public void childWasChanged(FieldNode child) {
    FieldNode stationField = getChild(0);
    FieldNode timeField = getChild(1);
    FieldNode transportField = getChild(2);
    
    String value = child.getTextValue();

    // Children are matched by identity with positions 0 to 2; a change from any other child is
    // ignored.
    if (child == stationField) {
      stationName = value;
    }
    else if (child == timeField) {
    	timeValue = timeField.getTextValue();
    }
    else if (child == transportField) {
      transportType = value;
    }
  }
  
  protected Comparable getCompObj() {
    return stationName;
  }

  protected String getTxtValue() {
  	// With no station the text is empty even if time and transport are set; otherwise the
  	// non-empty parts are joined with single spaces.
  	if (!stationName.equals("")) {
	  	StringBuilder sb = new StringBuilder(stationName);
	  	try {
	  		if (!timeValue.equals("")) {
	  			sb.append(" ");
	  			sb.append(timeValue);
	  		}
	  		if (!transportType.equals("")) {
	  			sb.append(" ");
	  			sb.append(transportType);
	  		}
	  	}
	  	catch (Exception e) {}
	    return sb.toString().trim();
  	}
  	return "";
  }
  
  protected void parse(String value) {
    // All parts are cleared first, so input that matches no template leaves the field empty.
    stationName = "";
    timeValue = "";
    transportType = "";
    
    // Keeps time and transport children consistent: an empty transport clears the time child, and
    // a set transport with an empty time clears the transport child. Missing children make
    // getChild return null, and the catch absorbs that.
    try {
      if (getChild(2).getTextValue().equals("") &&
          (!getChild(1).getTextValue().equals("") ||
          getChild(1).getTextValue() != null)) {
         getChild(1).setValue("");
       }
      
      if (!getChild(2).getTextValue().equals("") &&
          (getChild(1).getTextValue().equals("") ||
          getChild(1).getTextValue() == null)) {
        getChild(2).setValue("");
      }
    }
    catch(Exception e) {}
    
    if (value != null) {
      // Each template is a NamePair. A match on either its second value or its first value,
      // ignoring case, stores the second value as the station name.
      for (Iterator it = getTemplateValues().iterator(); it.hasNext();) {
        NamePair a = (NamePair) it.next();
        String metroStationName = a.getSecond();
        String abbreviation = a.getFirst();
        String lowVal = value.toLowerCase();
        String stationNameLowCase = metroStationName.toLowerCase();
        String abbreviationLowCase = abbreviation.toLowerCase();
        if (lowVal.startsWith(stationNameLowCase) ||
            lowVal.startsWith(abbreviationLowCase)) {
          stationName = metroStationName; 
          // The prefix length cut off depends on which of the two forms matched; the full name is
          // tried first.
          String rest = value.substring(lowVal.startsWith(stationNameLowCase)
              ? stationNameLowCase.length() : abbreviationLowCase.length());
          rest = rest.trim();
          String[] restFields = rest.split(" ");
          try {
            // The last two words of the rest become time and transport, so "10 пеш" gives "10" and
            // "пеш". A rest with a single word throws before any assignment and leaves both empty.
            timeValue = restFields[restFields.length - 2];
            transportType = restFields[restFields.length - 1];
          }
          catch(Exception ex) {}
          finally {
            // The first matching template ends the loop, so template order decides between
            // overlapping prefixes.
            break;
          }
        }
      }
    }
  }

}
