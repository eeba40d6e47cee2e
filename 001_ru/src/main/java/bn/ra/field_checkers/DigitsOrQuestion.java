/*
 * Keeps the trimmed input as it is, and sets "?" when the input is longer than the field's maximum
 * length.
 */
package bn.ra.field_checkers;

import ru.bn.access.RubricField;

public class DigitsOrQuestion extends AbstractFieldChecker {

    public DigitsOrQuestion(RubricField fieldDescription) {
		super(fieldDescription);
	}

	public String getCorrectValue() {
		return correctValue;
	}

        protected void digitsCheck(String str){
            try{
            correctValue=str;
            }catch (NumberFormatException e) {
                correctValue="?";
            }
        }


        protected void parse(String s) {
            String temp= s.trim();
            digitsCheck(temp);
            // For example, with maxLength 3, "1234" becomes "?" and "123" is kept.
            if (correctValue.length() > getMaxLength()) {
                correctValue="?";
            }
            return;
        }

}
