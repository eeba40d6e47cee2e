package ru.bn.phone;

/**
 * 
 *         Форматирование телефонного номера
 */
public interface NumberFormatter {
	/**
	 * 
	 * @param aPhoneNumber
	 * @return строку, содержащую локально-определенный формат номера, если
	 *         приведенный номер правилен, либо "", если номер неизвестен
	 */
	public String format(String aPhoneNumber);
}
