/*
 * Static text helpers: reformatting numbers embedded in text, padding a char's hex code, taking
 * the first run of digits and dots, cutting a string back to a word delimiter, and dropping
 * unmatched closing parentheses. The only shared state is the cached number formatter used by
 * formatNumbers, whose fraction-digit limit each call resets and which then stays set for later
 * calls.
 */
package bn.ra.report;

import java.math.BigInteger;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public final class TextUtils { 
	private static NumberFormat formatter = DecimalFormatCache.getFormat(1);

	/**
	 * Splits text into alternating runs of non-number characters and runs of digits and dots,
	 * reformats each numeric run and joins the pieces back in their original order. For "a1.2345b"
	 * the pieces are "a", "1.2345" and "b", and only the middle one goes through the formatter.
	 * The fraction limit is set before the empty check, so even an empty call changes it.
	 */
	public static String formatNumbers(String text, Integer digits) {
		formatter.setMaximumFractionDigits(digits);
		if (text.equals("")) return "";

		String res = "";
		Boolean startFromNumber = false;

		String tita = text;
		// Text starting with "." also counts as starting with a number.
		if (Character.isDigit(text.charAt(0))) startFromNumber = true;
		else if (tita.charAt(0) == '.') startFromNumber = true;

		Vector vstrings = splitTokens(text, "\\d|\\.");
		Vector vnumbers = splitTokens(text, "[^\\d\\.]");

		int u = 0, k = 0;
		// Even steps take a piece of the kind the text starts with and odd steps take the other
		// kind, which keeps the pieces alternating as they appeared.
		for (BigInteger i = BigInteger.valueOf(0); i.longValue() < vnumbers.size()+vstrings.size(); i = BigInteger.valueOf(i.longValue()+1)) {
			if (startFromNumber)
			{
				if (i.mod(BigInteger.valueOf(2)).longValue() == 0) {
					res += formatToken((String)vnumbers.get(k++));
				} else {
					res += (String)vstrings.get(u++);
				}

			}
			else
			{
				if (i.mod(BigInteger.valueOf(2)).longValue() == 0) {
					res += (String)vstrings.get(u++);
				} else {
					res += formatToken((String)vnumbers.get(k++));

				}
			}
		}

		return res;
	}

	private static String formatToken(String token) {
		try {
			// A run such as "1.2.3" does not parse and is returned unchanged.
			return formatter.format(Double.parseDouble(token));
		} catch (NumberFormatException e) {
			return token;
		}
	}

	private static Vector splitTokens(String s, String regexp) {
		// split drops trailing empty strings but keeps a leading one when the text starts with a
		// match, so empty pieces are filtered out.
		String[] dictionary = s.split(regexp);
		Vector v = new Vector<String>();
		for (int i = 0; i < dictionary.length; i++) {
			if (!dictionary[i].equals("")) {
				v.add(dictionary[i]);
			}
		}
		return v;
	}
    /**
     * Returns the char's code in lower-case hex padded to four digits, e.g. 'A' (65) gives "0041";
     * a char never needs more than four hex digits.
     */
    public static String toHexPadded(char n) {
        String result = "";

        String tmp = Integer.toHexString(n);
        int length = 0;
        length = tmp.length();
        for (int i = 0 ; i < (4-length); i++) {
            tmp = "0"+tmp;
        }
        result = tmp;
        return result;
    }

    /**
     * Returns the first run of digits and dots, e.g. "ab12.5c7" gives "12.5", or null when there
     * is none; a lone dot also counts as a run.
     */
    public static String firstNumber(String value) {
        if (extractNumbers(value).length > 0) {
            return extractNumbers(value)[0];
        } else {
            return null;
        }
    }

    private static String[] extractNumbers(String value) {
        List result = new LinkedList();
        boolean intoToken = false;
        int begin = 0, end = 0;
        for (int i = 0; i < value.length(); i++) {
            if (Character.isDigit(value.charAt(i)) || (value.charAt(i) == '.')) {
                if (!intoToken) {
                    intoToken = true;
                    begin = i;
                }
            } else {
                if (intoToken) {
                    end = i;
                    if (begin < end) {
                        result.add(value.substring(begin, end));
                    }
                }
                intoToken = false; //exit from the token on any case
            }
        }
        if (intoToken) {
            end = value.length();
            if (begin < end) {
                result.add(value.substring(begin, end));
            }
        }
        String[] extractedNumbers = new String[result.size()];
        result.toArray(extractedNumbers);
        return extractedNumbers;
    }

    /**
     * Cuts str to its first pos characters unless that splits a word. A pos at or past the end
     * returns str whole, and a cut is kept when the char at pos is in list, which is checked with
     * a boxed Character. Otherwise, if the trailing partial word is shorter than the full word,
     * the cut moves back to just after the last space, dot or comma. For "hello world foo" and pos
     * 8, the prefix "hello wo" ends in 2 of 5 letters, so "hello " is returned; a cut word with no
     * delimiter before it gives an empty result.
     */
    public static String truncateAtDelimiter(String str, int pos, Collection list) {
        // str - the string being truncated
        // pos - the offset up to which we truncate
        // list - list of delimiters we accept
        String charlist = " .,"; // an array of delimiters we know of and consider always
        if (pos >= str.length()) return str;
        if (list.contains(str.charAt(pos))) return str.substring(0, pos);
        String result = str.substring(0, Math.min(pos, str.length()));
        int[] arr = new int[charlist.length()];
        for (int i = 0; i < charlist.length(); i++)
            arr[i] = result.lastIndexOf(charlist.charAt(i));
        Arrays.sort(arr);
        final int rightSeparatorPos = arr[arr.length-1];
        arr = new int[charlist.length()];
        // the next delimiter is looked up in the whole source string
        for (int i = 0; i < charlist.length(); i++) {
            arr[i] = str.indexOf(charlist.charAt(i), rightSeparatorPos + 1);
            if (arr[i] == -1) arr[i] = str.length();
        }
        Arrays.sort(arr);
        int leftSeparatorPos = arr[0];
        if (leftSeparatorPos == -1) leftSeparatorPos = str.length();
        String rightPart = result.substring(rightSeparatorPos + 1);
        if (rightPart.length() < leftSeparatorPos - (rightSeparatorPos + 1)) {
            if (rightSeparatorPos != -1)
                result = result.substring(0, rightSeparatorPos+1);
            else
                result = "";
        }
        return result;
    }

    /**
     * Keeps every character except closing parentheses with no open one before them; matched pairs
     * and unclosed opens stay, so "a)b(c)" gives "ab(c)".
     */
    public static String removeParentheses(String source) {
        int open = 0;
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < source.length(); i++) {
            if (source.charAt(i) == '(') {
                open++;
            } else if (source.charAt(i) == ')') {
                open--;
            }
            if (open < 0) {
                //Ignore no-opened parentheses
                open++;
            } else {
                result.append(source.charAt(i));
            }
        }
        return result.toString();
    }
}
