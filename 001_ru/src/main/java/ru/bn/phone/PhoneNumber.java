/*
 * Holds a phone number split by a PhonePattern into an optional integer code and integer digit
 * groups, and turns it back into text by zero-padding each group to the pattern's length. The
 * constructor checks its inputs only when assertions are enabled and keeps its own copy of the
 * groups. Equality, hashing and ordering all go through one digit string built from the code and
 * the padded groups.
 */
package ru.bn.phone;

import bn.ra.report.DecimalFormatCache;
import java.text.NumberFormat;
import java.util.Arrays;

/**
 * 
 * <p>
 * Телефонный номер, разобранный по формату PhonePattern
 * </p>
 */
public class PhoneNumber implements Comparable {
	private PhonePattern pattern = PhonePattern.DEFAULT;
	/**
	 * <code>null</code> если нет кода
	 */
	private Integer cityCode;
	/**
	 * Значения групп цифр
	 */
	private int[] groups;
	/**
	 * Read once at class load; the constructor's asserting checks run only when this is false.
	 */
	private static boolean assertionsDisabled = !PhoneNumber.class.desiredAssertionStatus();

	/**
	 * 
	 * Пакетно закрытый конструктор<br>
	 * 
	 * @param thePhonePattern формат номера
	 * @param cityCode код или <code>null</code>
	 * @param groups значения групп цифр
	 */
	PhoneNumber(PhonePattern thePhonePattern, Integer cityCode, int[] groups) {
		if (!assertionsDisabled) {
			if (!(thePhonePattern != null)) {
				throw new AssertionError("Формат телефонного номера не задан");
			}
		}
		if (!assertionsDisabled) {
			if (!(groups != null)) {
				throw new AssertionError("нулевой массив кластеров цифр");
			}
		}
		this.pattern = thePhonePattern;
		this.cityCode = cityCode;
		// Создание "защитной копии"
		this.groups = Arrays.copyOf(groups, groups.length);
	}

	/**
	 * 
	 * @param aGroup
	 * @return строка, содержащая цифры задаваемого кластера
	 */
	public final String formatGroup(int aGroup) {
		int groupDigit = groups[aGroup];
		// The cached format is cloned before its minimum digits are set, so the cached instance is
		// not altered; a value of 45 in a group of length 4 gets at least four integer digits, as
		// 0045.
		NumberFormat format = (NumberFormat) DecimalFormatCache.getFormat(0).clone();
		format.setMinimumIntegerDigits(pattern.getGroupLength(aGroup));
		return format.format(groupDigit);
	}

	private String formatGroups() {
		// Все группы цифр подряд, без разделителей
		StringBuilder mask = new StringBuilder(10);
		for (int i = 0; i < groups.length; i++) {
			mask.append(formatGroup(i));
		}
		return mask.toString();
	}

	private String fullDigits() {
		// With no code getCityCode gives an empty string, so code 812 with groups 123 and 4567
		// yields 8121234567, and a codeless number yields only 1234567.
		return new StringBuilder(String.valueOf(getCityCode())).append(formatGroups()).toString();
	}

	/**
	 * 
	 * @return код или "", если кода нет
	 */
	public final String getCityCode() {
		if (cityCode != null) {
			return cityCode.toString();
		}
		return "";
	}

	@Override
	public final String toString() {
		StringBuilder mask = new StringBuilder(20);
		// Parentheses are added whenever the pattern has a prefix length, even without a code,
		// which gives ()123-4567.
		if (pattern.getPrefixLength() > 0) {
			mask.append("(");
			mask.append(getCityCode());
			mask.append(")");
		}
		for (int i = 0; i < groups.length; i++) {
			mask.append(formatGroup(i));
			if (i != (groups.length - 1)) mask.append("-");
		}
		return mask.toString();
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((fullDigits() == null) ? 0 : fullDigits().hashCode());
		return result;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		PhoneNumber other = (PhoneNumber) obj;
		if (fullDigits() == null) {
			if (other.fullDigits() != null) return false;
		} else if (!fullDigits().equals(other.fullDigits())) return false;
		return true;
	}

	@Override
	public final int compareTo(Object o) {
		PhoneNumber arg = (PhoneNumber) o;
		return fullDigits().compareToIgnoreCase(arg.fullDigits());
	}
}
