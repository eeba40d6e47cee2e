/*
 * Keeps a room-number value only when it is one or two digits, not all zeros, or exactly equal to
 * an entry of forbiddenLetters; anything else becomes empty.
 */
package bn.ra.field_checkers;

import ru.bn.access.RubricField;

public class RoomNumberX extends AbstractFieldChecker {
    private String[] forbiddenLetters = new String[] {"Х"};

    public RoomNumberX(RubricField field) {
        super(field);
    }

    @Override
    public String getCorrectValue() {
        return correctValue;
    }

    /**
     * Returns true when s exactly equals any forbiddenLetters entry, and this is what lets such a
     * value pass parse.
     */
    private boolean isLetterPermitted(String s) {
        boolean permittedLetter = false;
        for (int i = 0; i < forbiddenLetters.length; i++) {
            String forbiddenLetter = forbiddenLetters[i];
            if (forbiddenLetter.equals(s)) {
                permittedLetter = true;
                break;
            }
        }
        return permittedLetter;
    }

    @Override
    protected void parse(String s) {
        boolean patternOks = false;

        // one or two digits, not all zeros
        if (s.matches("\\d+")) {
            // For example, "7", "12" and "05" pass, while "00" and "123" fail the digit rule.
            if (s.length() <= 2) {
                patternOks = true;
                if (s.matches("0+")) {
                    patternOks = false;
                }
            }
        }
         if (!patternOks) {
            patternOks = isLetterPermitted(s);
        }
        correctValue = patternOks ? s : "";
    }
}
