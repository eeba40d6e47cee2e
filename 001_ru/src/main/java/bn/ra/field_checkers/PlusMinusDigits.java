/*
 * Normalizes the input, then accepts either a lone minus sign or a positive whole number of any
 * size. A plus sign, zero, signed numbers and any other text are cleared. Digit strings are
 * checked with BigInteger, so long values cannot overflow, though correctLength may still empty a
 * value that is too long.
 */
package bn.ra.field_checkers;

import ru.bn.access.RubricField;

import java.math.BigInteger;

public class PlusMinusDigits extends AbstractFieldChecker {
    public PlusMinusDigits(RubricField field) {
        super(field);
    }

    @Override
    public String getCorrectValue() {
        return correctValue;
    }

    @Override
    public String getErrorMessage() {
        return "\u041D\u0435\u0432\u0435\u0440\u043D\u043E \u0437\u0430\u043F\u043E\u043B\u043D\u0435\u043D\u043E \u043F\u043E\u043B\u0435. \u0412\u0430\u0440\u0438\u0430\u043D\u0442\u044B \u0437\u0430\u043F\u043E\u043B\u043D\u0435\u043D\u0438\u044F: \"+\", \"-\" \u0438\u043B\u0438 \u043F\u0443\u0441\u0442\u043E\u0435";
    }

    @Override
    protected void parse(String inValue) {
        String valStr = normalizeInputValue(inValue);
          if (valStr.equals("-")) {
            correctValue = valStr;
              } else if (valStr.matches("\\d+")){
              BigInteger number = new BigInteger(valStr);
              // signum rejects zero, including all-zero strings such as "000", which match the
              // digit pattern.
              if (number.signum() > 0) {
                  correctValue = valStr;
              }
              else
                  correctValue = "";
          } else correctValue="";
        correctValue = correctLength(correctValue);
    }
}
