/*
 * Normalizes the input, then tries inherited pattern tests in a fixed order; the first match picks
 * the inherited correction that fills correctValue, and no match leaves it empty.
 */
package bn.ra.field_checkers;

import ru.bn.access.RubricField;

public class SealObject extends RentSealObjectChecker {
	
	public SealObject(RubricField field) {
        super(field);
}

	public SealObject() {
	}


	@Override
	public String getCorrectValue() {
		return correctValue;
	}

	@Override
	protected void parse(String inputValue) {
		correctValue = "";
		inputValue = normalizeInputValue(inputValue);

		// The order matters where patterns overlap: whichever test comes first decides the
		// correction for input that more than one of them would accept.
		if (isMatchXkSleshQuastionPattern(inputValue)) {
			correctToXKomn(inputValue);
		} else if (strMatchDigitsOrXkkvPattern(inputValue)) {
			correctToXkkv(inputValue);
		} else if (strMatchX_YkvPattern(inputValue)) {
			correctToX_Ykv(inputValue);
		} else if (strMatchXkomnPattern(inputValue)) {
			correctToXKomn(inputValue);
		} else if (strMatchX_YkPattern(inputValue)) {
			correctToX_Yk(inputValue);
		} else if (strMatchCottagePattern(inputValue)) {
			correctToCottage(inputValue);
		} else if (strMatchDomDachaPattern(inputValue)) {
			correctValue = inputValue.toLowerCase();
		} else if (strMatchPartsOfHouse(inputValue)) {
			correctToPartOfHouse(inputValue);
		}
		// A result longer than getMaxLength() is blanked rather than truncated.
		if (correctValue.length() > getMaxLength()) {
			correctValue = "";
		}
	}

	/**
	 * Succeeds if either the inherited digits-kkv test or the Xkkv test accepts the input.
	 */
	protected boolean strMatchDigitsOrXkkvPattern(String inputValue) {
		 if (strMatchDigitsKkvPattern(inputValue)) {
			 return true;
		 }
		 if (strMatchXkkvPattern(inputValue)) {
			 return true;
		 }
		return false;
	}

}
