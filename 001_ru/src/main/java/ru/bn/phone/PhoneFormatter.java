package ru.bn.phone;

/**
 * 
 * Форматирование номеров вида: <code>[+7] 812 1234567</code><br>
 * Номера с кодом 812 или без кода выводятся как <code>###-##-##</code>,
 * остальные как <code>(###)###-####</code>
 */
public final class PhoneFormatter implements NumberFormatter {
	/**
	 * маска номера с кодом
	 */
	private PhonePattern mobilePattern = new PhonePattern(3, new int[] { 3, 4 });
	/**
	 * маска городского номера без кода
	 */
	private NumberFormatter cityPattern = new PhonePattern(0, new int[] { 3, 2, 2 });

	@Override
	public final String format(String telephoneUnformatted) {
		// A null argument throws here.
		String digits = telephoneUnformatted.replaceAll("\\D", "");
		// Eleven digits are taken as one leading digit plus a ten-digit number: "+7 812 1234567"
		// becomes "8121234567".
		if (digits.length() == 11) digits = digits.substring(1);
		String maskDigits = digits;
		// Only digits are passed on, so brackets play no part in the parse; this pattern has no
		// default code, so seven digits parse with an empty code.
		PhoneNumber phoneNumber = mobilePattern.parse(maskDigits);
		if (phoneNumber == null) {
			return "";
		}
		String cityCode = phoneNumber.getCityCode();
		// Seven digits with no code come out as ###-##-##, e.g. "123-45-67".
		if ("812".equals(cityCode) || cityCode.equals("")) {
			return cityPattern.format(maskDigits);
		}
		return mobilePattern.format(maskDigits);
	}
}
