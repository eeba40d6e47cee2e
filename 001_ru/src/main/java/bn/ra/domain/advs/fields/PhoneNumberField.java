/*
 * Keeps the raw text and a PhoneNumber parsed by PhonePattern.DEFAULT. It shows the parsed number
 * when there is one, else the raw text.
 */
package bn.ra.domain.advs.fields;

import ru.bn.phone.PhoneNumber;
import ru.bn.phone.PhonePattern;

/**
 * Телефонный номер, разбираемый по шаблону PhonePattern.
 */
public class PhoneNumberField extends ListField {
	
	private PhoneNumber phoneNumber;
	private String text = "";
	private PhonePattern format = PhonePattern.DEFAULT;
	
	protected Comparable getCompObj() {
		return phoneNumber;
	}

	protected String getTxtValue() {
		if (phoneNumber != null) {
			return phoneNumber.toString();			
		}
		return text;
	}
	
	protected void parse(String value) {
		if (value != null) {
			text = value;
		}
		else {
			text = "";
		}
		// The pattern is applied even when value is null, and its result alone decides what
		// getTxtValue shows.
		phoneNumber = format.parse(value);
	}

}
