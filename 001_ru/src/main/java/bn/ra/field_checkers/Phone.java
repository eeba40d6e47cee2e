/*
 * Reformats a phone number from its digits after dropping any text that follows the first comma.
 * With 11 digits, the first digit is removed and the number is handled as 10 digits. Ten digits
 * that do not start with the city code become (XXX)XXX-XXXX. Ten digits that do start with it drop
 * the code, and those or 7 digits become XXX-XX-XX. Any other digit count gives an empty value.
 * correctLength then shortens an over-long result in stages.
 */
package bn.ra.field_checkers;

import ru.bn.access.RubricField;

public class Phone extends AbstractFieldChecker {
    /**
     * This is the city prefix that parse uses to choose the local format and that correctLength
     * strips off.
     */
    private final Integer cityCode = 812;

    public Phone(RubricField field) {
        super(field);
    }

    @Override
    public String getCorrectValue() {return correctValue;}

    private static String extractDigits(final String checkedValue) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < checkedValue.length(); ++i) {
            if (Character.isDigit(checkedValue.charAt(i))) {
                sb.append(checkedValue.charAt(i));
            }
        }
        return sb.toString();
    }

    /**
     * The buffer must hold at least seven characters, and only the first seven are read.
     */
    private static String formatDashed(final StringBuilder phoneBuf) {
        return phoneBuf.substring(0, 3) + '-' + phoneBuf.substring(3, 5) + '-' + phoneBuf.substring(5, 7);
    }

    @Override
    protected String correctLength(String inString) {
        final StringBuilder sb = new StringBuilder(inString);
        if (sb.length() > getMaxLength()) {
            String tString = sb.toString();
            sb.setLength(0);
            sb.append(tString.replaceAll("-", ""));
            if (sb.length() > getMaxLength()) {
                tString = sb.toString();
                sb.setLength(0);
                sb.append(tString.replaceAll("[()]", ""));
                if (sb.length() > getMaxLength()) {
                    // A leading 8 is dropped only when more than ten characters remain, that is,
                    // for an 11-character form. The stages before this one remove dashes first and
                    // then brackets.
                    if (sb.length() > 10 && sb.charAt(0) == '8') {
                        sb.deleteCharAt(0);
                    }

                    if (sb.length() > getMaxLength() && sb.length() > 7) {
                        String prefix = this.cityCode.toString();
                        if (sb.substring(0, prefix.length()).equals(prefix)) {
                            sb.delete(0, prefix.length());
                        }
                    }
                    if (sb.length() > getMaxLength()) return "";
                }
            }
        }
        return sb.toString();
    }

    @Override
    protected void parse(String value) {
        correctValue = "";
        String outValue;
        // Cutting at the first comma keeps digits in a trailing note from changing the digit
        // count.
        String strWODescription = value.replaceAll(",.*", "");;
        StringBuilder phoneBuf = new StringBuilder(extractDigits(strWODescription));
        switch (phoneBuf.length()) {
            // This case falls through on purpose, so the 11-digit number continues as 10 digits.
            // For example, 88121234567 becomes 8121234567, then loses the 812 and ends as
            // 123-45-67.
            case 11: phoneBuf = phoneBuf.deleteCharAt(0);
            case 10:
                // indexOf can find the city code anywhere in the number, but only a match at
                // position 0 leads to the short local format.
                if (phoneBuf.indexOf(this.cityCode.toString()) != 0) {
                    String outPrefix = "";
                    Boolean useEightPrefix = false;
                    if (useEightPrefix) outPrefix = "8";
                    outValue = outPrefix + "(" + phoneBuf.substring(0, 3) + ")" + phoneBuf.substring(3, 6) + '-' + phoneBuf.substring(6, 10);
                    correctValue = outValue;
                    break;
                }
                // Removes the city code and falls through to the seven-digit dashed format.
                phoneBuf = phoneBuf.delete(0, 3);
            case 7: outValue = formatDashed(phoneBuf);
                correctValue = outValue;
                break;
            default:
                break;
        }
        correctValue = correctLength(correctValue);
    }
}
