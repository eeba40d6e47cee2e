/*
 * Turns a room description into one canonical string by trying input shapes in order. The shapes
 * are: a count or X followed by one of the escaped suffixes; a count followed by the room word; a
 * dash range followed by either kind; and text that merely starts with the room word. Any other
 * input, or any result longer than the field's maximum length, leaves correctValue empty. The
 * plural suffix for room counts comes from pluralEnding.
 */
package bn.ra.field_checkers;

import ru.bn.access.RubricField;

public class ObjectFlatRoomBuying extends AbstractFieldChecker {

	public ObjectFlatRoomBuying(RubricField field) {
	    super(field);
	}

	@Override
	protected void parse(String value) {
		// Starting empty means every unmatched shape, and each branch that fails, yields an empty
		// value.
		correctValue = "";
		String roomStr = normalizeInputValue(value);

		boolean matchesNumStr = roomStr.matches("\\d+\\s*((\u043A\u043A\u0432)|(\u043a\u0432))");
		boolean matchesXStr = roomStr.matches("((X\\s*)|(x\\s*)|(\u0425\\s*)|(\u0445\\s*))((\u043A\u043A\u0432)|(\u043a\u0432))");
		if (matchesNumStr || matchesXStr){
            // Splitting on the leading digits or X leaves an empty first element, so index 1 holds
            // the trailing text, spaces included. For "3" followed by a space and the suffix, the
            // substring that remains is just "3", with no trailing space.
            String number = roomStr.split("(\\d+)|(X|x|\u0425|\u0445)")[1];
            String digits = roomStr.substring(0, roomStr.length() - number.length());
            if (digits.matches("X|x|\u0425|\u0445")){
                correctValue = "X \u043A\u043A\u0432";
            }else{
                try{
                    correctValue = digits + " \u043A\u043A\u0432";
                }catch(NumberFormatException e){
                    correctValue = "";
                }
            }
		}else if (roomStr.matches("\\d+\\s*\u043A\u043E\u043C\u043D.*")){
            String number = roomStr.split("\\d+")[1];
            String digits = roomStr.substring(0, roomStr.length() - number.length());
            try{
                // Parsing the count is what picks the plural suffix. A count too large for int
                // throws here and blanks the value.
                int numDigits = Integer.parseInt(digits);
                String ending = pluralEnding(numDigits);
                correctValue = digits + " \u043A\u043E\u043C\u043D\u0430\u0442" + ending;
            }catch(NumberFormatException e){
                correctValue = "";
            }
		}else if (roomStr.matches("\\d+\\s*-\\s*\\d+\\s*((\u043A\u0432)|(\u043A\u043A\u0432))")){
            // Removing the dash range leaves only the suffix, and its length trims the input back
            // to the range. For example, "2-3" followed by the suffix gives digits "2-3".
            String number = roomStr.replaceAll("\\d+\\s*-\\s*\\d+", "");
            String digits = roomStr.substring(0, roomStr.length() - number.length());
            correctValue = digits + " \u043A\u043A\u0432";
		}else if (roomStr.matches("\\d+\\s*-\\s*\\d+\\s*\u043A\u043E\u043C\u043D.*")){
            String number = roomStr.replaceAll("\\d+\\s*-\\s*\\d+", "");
            String digits = roomStr.substring(0, roomStr.length() - number.length());
            // The plural suffix follows the higher, right-hand count of the range.
            String higherDigit = digits.split("\\s*-\\s*")[1];
            String ending = pluralEnding(Integer.parseInt(higherDigit));
            correctValue = digits + " \u043A\u043E\u043C\u043D\u0430\u0442" + ending;
		}else if (roomStr.startsWith("\u043A\u043E\u043C\u043D")){
            correctValue = "\u043A\u043E\u043C\u043D\u0430\u0442\u0430";
		}

		// This check applies after every branch, so an over-long canonical form is dropped rather
		// than truncated.
		if (correctValue.length() > getMaxLength()){
		    correctValue = "";
		}
	}

    /**
     * Returns one suffix for counts ending in 1, another for counts ending in 2 to 4, and empty
     * otherwise. Values above 100 are reduced mod 100 first, and values above 20 use their last
     * digit. For example, 22 gives the second suffix, 112 becomes 12 and gets empty, and 101
     * becomes 1 and gets the first suffix.
     */
    private static String pluralEnding(int numStr) {
        String ending = "";
        if (numStr > 100) numStr = numStr % 100;

        if (numStr == 1){
            ending = "\u0430";
        }else if (numStr > 1 && numStr < 5){
            ending = "\u044B";
        }else if(numStr > 20){
            numStr = numStr % 10;
            if (numStr == 1){
                ending = "\u0430";
            }else if (numStr > 1 && numStr < 5){
                ending = "\u044B";
            }
        }

        return ending;
    }

	@Override
	public String getCorrectValue() {
		return correctValue;
	}
}
