/*
 * Tries the domestic Phone formatting first. Only when that yields empty does it keep the digits,
 * brackets, dashes and plus signs of the raw value, and only if that text fits the maximum length.
 */
package bn.ra.field_checkers;

import ru.bn.access.RubricField;

public class PhoneForeign extends Phone {

    public PhoneForeign(RubricField field) {
        super(field);
    }

    @Override
    protected void parse(String value) {
        super.parse(value);
        if (correctValue.equals("")) {
            StringBuilder stringBuilder = new StringBuilder();
            String wrongSymbols = "()-+";
            for (int i = 0; i < value.length(); i++) {
                if (Character.isDigit(value.charAt(i)) || wrongSymbols.indexOf(value.charAt(i)) >= 0) {
                    stringBuilder.append(value.charAt(i));
                }
            }
            if (stringBuilder.length() <= getMaxLength()) correctValue = stringBuilder.toString();
        }
    }
}
