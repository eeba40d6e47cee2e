/*
 * Maps a currency or unit text onto one of the field's template names. "дог." counts as empty and
 * backslashes become slashes. The first pattern in replacements that matches rewrites the text to
 * a canonical form. A template name equal to that form, ignoring case and one trailing dot,
 * becomes the corrected value; with no templates or no match the value stays empty.
 */
package bn.ra.field_checkers;

import bn.ra.report.RegexPatterns;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ru.bn.access.RubricField;

public class Currency extends AbstractFieldChecker {
  /**
   * Keys are regexes that must match the whole text; the search stops at the first match in
   * HashMap iteration order, which is not insertion order.
   */
  private Map replacements= new HashMap();

    public Currency(RubricField fieldDescription) {
		super(fieldDescription);

		{
  		replacements.put(".*тыс"+RegexPatterns.unicodeEscape+"\\s*р"+RegexPatterns.unicodeEscape+".*", "тыс. р.");
      replacements.put("\\s*р"+RegexPatterns.unicodeEscape+"?\\s*", "р.");
      replacements.put("\\s*р"+RegexPatterns.unicodeEscape+"?\\s*(/|\\\\)сот.*", "р/сот");
      replacements.put("\\s*р"+RegexPatterns.unicodeEscape+"?\\s*(/|\\\\)Га.*", "р/Га");
      replacements.put("\\s*р"+RegexPatterns.unicodeEscape+"?\\s*(/|\\\\)м.*", "р/м");
      replacements.put("\\s*р"+RegexPatterns.unicodeEscape+"?\\s*(/|\\\\)с(\\s.*)?", "р/с");
    }
	}

  /**
   * Lower-cases the text and drops one trailing dot, so "Rub." and "rub" compare equal.
   */
  private static String stripTrailingDot(String str) {
    String s= str.toLowerCase();
    if (s.endsWith(".")) return s.substring(0, s.length()-1);
    return s;
  }

	public  String getCorrectValue()  {
		return correctValue;
	}

	protected  void parse(String s) {
	  correctValue="";
    String parsedRangeField= s;


    if (s.equals("дог.")) parsedRangeField= "";

    parsedRangeField= parsedRangeField.trim().replace("\\","/");

		for (Iterator it= replacements.keySet().iterator();it.hasNext();) {
			String key= (String)it.next();
			if (parsedRangeField.matches(key)) {
				parsedRangeField= (String)replacements.get(key);
				break;
			}
		}

		List names = fieldDescription.getTemplateNames();
		if(names==null || names.size()==0)
			return;
		for (Iterator iterator= names.iterator(); iterator.hasNext();) {
			String curName = (String) iterator.next();
			// There is no break, so when several names match, the last one in the list wins.
			if ( stripTrailingDot(parsedRangeField).equals(stripTrailingDot(curName)))
				correctValue= curName;
		}
	}
}
