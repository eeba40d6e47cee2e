/*
 * Normalises an area value. The text goes through TextUtils.removeParentheses, whitespace is
 * dropped, commas become decimal points and stray plus signs are tidied. Text that fits a grammar
 * of plus-joined numbers and bracketed groups is kept; otherwise it is read as a range and
 * rewritten as one number, an "до"/"от" bound or low-high. "-" and "0" count as empty, and the
 * result is formatted and fitted to the field width.
 */
package bn.ra.field_checkers;

import bn.ra.report.DecimalFormatCache;
import bn.ra.report.RangeParser;
import bn.ra.report.RegexPatterns;
import bn.ra.report.TextUtils;

import java.text.NumberFormat;

import ru.bn.access.RubricField;
import ru.bn.phone.PhoneRange;

public class Area extends AbstractFieldChecker {
	private NumberFormat numberFormat= DecimalFormatCache.getFormat(1);

	public Area(RubricField fieldDescription) {
		super(fieldDescription);

	}

	/**
	 * Конструктор используется, когда заранее неизвестно поле
	 */
	public Area() {
	}

	public String getCorrectValue() {
		return correctValue;
	}

	/**
	 * For example, " 12,5 ++ 3+" becomes "12.5+3": spaces go, the comma becomes a dot, "++"
	 * collapses and the trailing plus is cut; "(+" and "+)" also lose their plus.
	 */
	private static String normalizeNumbers(String str) {
		String res= str.replaceAll("\\s+", "");
		res= res.replaceAll(",", ".");
		res= res.replaceAll("\\+{2,}", "+");
		res= res.replaceAll("\\+\\)", "\\)");
		res= res.replaceAll("\\(\\+", "\\(");
		if ( res.endsWith("+") )
			res= res.substring(0, res.length()-1);
		if ( res.startsWith("+") )
			res= res.substring(1);
		return res;
	}

	public String getErrorMessage(){
		return "Площадь указана с ошибками";
	}

	/**
	 * Built on the first parse and shared by all instances through this static field.
	 */
	private static String numberPattern;

	/**
	 * numbers ::= number(+number)*
	 * group ::= (numbers) | numbers
	 * value ::= group(+group)*
	 */
	@SuppressWarnings("deprecation")
	protected void parse(String s) {
		if ( s != null ) {
			correctValue= s.trim();
		} else {
			correctValue= "";
			return;
		}

		correctValue= TextUtils.removeParentheses(correctValue);
		correctValue= normalizeNumbers(correctValue);

		if ( correctValue.equals("-") || correctValue.equals("0") ) {
			correctValue= "";
			return;
		}

		String val= correctValue;
		{
			if ( numberPattern==null ) {
				String number= RegexPatterns.numberPattern;
				String numbers= "("+number+"(\\+"+number+")*)";
				String braced= "((\\("+numbers+"\\))|("+numbers+"))";
				numberPattern= braced+"(\\+"+braced+")*";
			}

			String pattern= numberPattern;

			// If the text fails the grammar, it is retried with all parentheses removed and
			// normalised again; an unbalanced "(1+2" is retried as "1+2".
			if ( !val.matches(pattern) ) {
				{
					String val2= val.replaceAll("\\(|\\)", "");
					val2= normalizeNumbers(val2);

					if ( val2.matches(pattern) ) {
						correctValue= val2;
						val= correctValue;
					}
				}
			}

			if ( val.matches(pattern) ) {
				correctValue= val;
			} else {
				// Range branches are tried in order: an exact value, a range open below ("до "
				// plus the high end), a range open above ("от " plus the low end), a range finite
				// at both ends (low-high), and anything else falls back to the range's own text.
				PhoneRange range= RangeParser.parseBounded(correctValue);
				if ( range.isExact() ) {
					correctValue= formatValue(range.getLow());

				} else if ( range.getLow().equals(new Double(Double.NEGATIVE_INFINITY)) && 
						!range.getHigh().isInfinite() && !range.getHigh().isNaN() ) {
					correctValue= "до "+formatValue(range.getHigh());

				} else if ( range.getHigh().equals(new Double(Double.POSITIVE_INFINITY)) && 
						!range.getLow().isInfinite() && !range.getLow().isNaN() ) {
					correctValue= "от "+formatValue(range.getLow());

				} else if ( !range.getLow().equals(new Double(Double.NEGATIVE_INFINITY)) && 
						!range.getHigh().equals(new Double(Double.POSITIVE_INFINITY)) &&
						!range.equals(PhoneRange.NAN) && !range.isExact() ) {
					correctValue= formatValue(range.getLow())+"-"+formatValue(range.getHigh());
				} else {
					correctValue= range.toString();	
				}
			}
		}

		// Runs on every path that reaches here, including text the grammar accepted.
		correctValue= TextUtils.formatNumbers(correctValue, 1);

		correctValue= correctLength(correctValue);
	}

	private String formatValue(Double d) {
		return numberFormat.format(d);
	}

	/**
	 * Shortens in steps, each only while the text is still too long: whitespace is dropped,
	 * numbers are reformatted by TextUtils.formatNumbers with 0, parentheses are removed, and the
	 * base class makes the final hard cut.
	 */
	@Override
	protected String correctLength(String str) {
		String col = str;
		if(col.length()> getMaxLength())
			col = col.replaceAll("\\s+", "");

		if(col.length()> getMaxLength())
			col=TextUtils.formatNumbers(col, 0);

		if(col.length()> getMaxLength())
			col=col.replaceAll("\\(|\\)", "");
		return super.correctLength(col);
	}
}
