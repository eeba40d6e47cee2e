/*
 * Masks the first value of a FormData as a phone number and returns a new FormData with the same
 * entries, whose only value is the masked string.
 */
package ru.bn.form;

import ru.bn.form.model.FormData;
import ru.bn.phone.NumberFormatter;
import ru.bn.phone.PhonePattern;

public final class PhoneMaskFilter implements FormTransform {

	@Override
	public final FormData apply(FormData src) {
		final String str = src.getValues().get(0).toString();
		final FormData dst = new FormData(src.getEntries());
		
		NumberFormatter pattern = new PhonePattern(0, new int[]{3,2,2});  

	    // more than 7 digits: number includes an area code
	    if (str.replaceAll("\\D", "").length() > 7) {  
	        // Non-digits are stripped before counting, so "(495) 123-45-67" gives 10 digits and
	        // selects this pattern.
	        pattern = new PhonePattern(3, new int[]{3,4});  
	    }  
	      
	    final String masked = pattern.format(str);
		dst.putValue(dst.getEntry(0),masked);
		return dst;
	}
}
