/*
 * Accepts only a lone plus or minus sign. Any other input, digits included, is cleared, and the
 * result still passes through correctLength. getErrorMessage returns a fixed message for rejected
 * values.
 */
package bn.ra.field_checkers;

import ru.bn.access.RubricField;

public class PlusMinus extends AbstractFieldChecker {
    public PlusMinus(RubricField field) {
        super(field);
    }

    @Override
    public String getCorrectValue() {
        return correctValue;
    }

    @Override
    public String getErrorMessage() {
		return "\u041D\u0435\u0432\u0435\u0440\u043D\u043E \u0437\u0430\u043F\u043E\u043B\u043D\u0435\u043D\u043E \u043F\u043E\u043B\u0435. \u0412\u0430\u0440\u0438\u0430\u043D\u0442\u044B \u0437\u0430\u043F\u043E\u043B\u043D\u0435\u043D\u0438\u044F: \"+\", \"-\" \u0438\u043B\u0438 \u0447\u0438\u0441\u043B\u043E";
    }

    @Override
    protected void parse(String inValue) {
        if (inValue.equals("+") || inValue.equals("-")) {
            correctValue = inValue;
        }
        else
            correctValue = "";
        correctValue = correctLength(correctValue);
    }
}
