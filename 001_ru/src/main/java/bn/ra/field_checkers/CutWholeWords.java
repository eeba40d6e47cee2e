/*
 * Fits the text to the field's maximum length with TextUtils.truncateAtDelimiter, passing a fresh
 * set of punctuation, bracket and quote characters as the allowed cut points.
 */
package bn.ra.field_checkers;

import bn.ra.report.TextUtils;

import java.util.Collection;
import java.util.HashSet;

import ru.bn.access.RubricField;

public class CutWholeWords extends AbstractFieldChecker {

    public CutWholeWords(RubricField fieldDescription) {
		super(fieldDescription);
	}

	@Override protected  void parse(String s) {

      Collection delimiters= new HashSet();
      delimiters.add('.');
      delimiters.add(',');
      delimiters.add('(');
      delimiters.add(')');
	  delimiters.add('<');
	  delimiters.add('>');
      delimiters.add('\'');
      delimiters.add('"');

      correctValue= TextUtils.truncateAtDelimiter(s, getMaxLength(), delimiters);
    }

}
