package ru.bn.phone;

import java.util.Arrays;

/**
 * 
 *         Формат телефонного номера: длина кода в скобках и длины групп цифр
 */
public class PhonePattern implements NumberFormatter {
	/**
	 * формат по умолчанию: (###)###-####, код 812
	 */
	public static final PhonePattern DEFAULT = new PhonePattern(3, new int[] { 3, 4 }, 812);
	/**
	 * Длина префикса: код города или оператора сотовой связи<br>
	 * <code>(</code>prefixLength<code>)</code>
	 */
	private int prefixLength;
	/**
	 * Общее число цифр = сумма всех элементов массива groups
	 */
	private int digitSum;
	/**
	 * количество разрядных групп
	 */
	private int groupCount;
	/**
	 * Массив разрядных групп<br>
	 * Число элементов = groupCount, сумма элементов = digitSum
	 */
	private int[] groups;
	/**
	 * Код по умолчанию, если в строке номера нет кода
	 */
	private Integer defaultCode;
	/**
	 * Read once at class load; getGroupLength checks its bound only when assertions are enabled.
	 */
	private static boolean assertionsDisabled = !PhonePattern.class.desiredAssertionStatus();

	/**
	 * @return длина префикса
	 */
	public final int getPrefixLength() {
		return prefixLength;
	}

	/**
	 * 
	 * @param length Длина телефонного префикса
	 * @param aGroups длины групп цифр
	 */
	public PhonePattern(int length, int[] aGroups) {
		// A null group array gives zero groups and zero digits; the copy keeps later changes to
		// the caller's array out of this pattern.
		prefixLength = length;
		if (aGroups != null) {
			// Копирование длин групп в массив
			groups = Arrays.copyOf(aGroups, aGroups.length);
			groupCount = groups.length;
			// Вычисление общего числа цифр
			for (int i = 0; i < groups.length; i++) {
				digitSum += groups[i];
			}
		} else {
			groups = new int[0];
		}
	}

	/**
	 * Only this constructor sets defaultCode, so patterns made through the public one have a null
	 * default code.
	 */
	private PhonePattern(int length, int[] aGroups, int aDefaultCode) {
		this(length, aGroups);
		defaultCode = aDefaultCode;
	}

	/**
	 * Negative indices pass the assertion; with assertions off any bad index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public final int getGroupLength(int group) {
		if (!assertionsDisabled) {
			if (!(group < groupCount)) {
				throw new AssertionError(
						new StringBuilder("В телефонном формате нет кластера с номером ").append(group).toString());
			}
		}
		return groups[group];
	}

	/**
	 * Условное изображение телефонного формата
	 * 
	 * @return Строка изображение вида (###)###-##-##
	 *         где геометрия зависит от параметров конструктора
	 */
	@Override
	public final String toString() {
		// Префикс маски
		char[] _cityCode = new char[prefixLength];
		Arrays.fill(_cityCode, '#');
		// For DEFAULT this gives (###)###-####; a zero prefix length still gives "()".
		StringBuilder mask = new StringBuilder();
		mask.append("(").append(String.copyValueOf(_cityCode)).append(")");
		mask.append(formatGroups());
		return mask.toString();
	}

	/**
	 * Отображение телефоных групп цифр
	 * 
	 * @return Строка, содержащая разрядные группы цифр через "-"
	 */
	private String formatGroups() {
		StringBuilder mask = new StringBuilder(15);
		for (int i = 0; i < groupCount; i++) {
			char[] digits = new char[groups[i]];
			Arrays.fill(digits, '#');
			mask.append(String.copyValueOf(digits));
			if (i != (groupCount - 1)) {
				mask.append("-");
			}
		}
		return mask.toString();
	}

	/**
	 * 
	 * @param aString Строка, содержащая телефонный номер
	 * @return объект PhoneNumber или <code>null</code>, если строка не подходит
	 * 
	 * @see PhonePattern#toString()
	 */
	public final PhoneNumber parse(String aString) {
		// Any runtime failure, such as a null string or too few digits for the groups, ends in
		// null rather than an exception.
		try {
			Integer code = null;
			String extractedCode;
			// Код извлекается из строки независимо от длины префикса маски!
			if (((extractedCode = extractCode(aString)) == null)) {
				return null;
			}
			// код никак не зависит от маски!
			if (extractedCode.equals("")) {
				// Null for patterns without a default code, so the number then has no code.
				code = defaultCode;
			} else {
				try {
					code = Integer.parseInt(extractedCode);
				} catch (NumberFormatException e) {
					return null;
				}
			}
			String withoutPrefixString = aString;
			String numDigits = null;
			// Удаление кода
			if (withoutPrefixString.indexOf('(') != -1 && withoutPrefixString.indexOf(')') != -1) {
				withoutPrefixString = withoutPrefixString.substring(withoutPrefixString.indexOf(')') + 1);
			}
			// Удаление всех не-цифр
			numDigits = withoutPrefixString.replaceAll("\\D", "");
			// Лишние цифры в начале считаются кодом
			if (numDigits.length() > digitSum) {
				final String code1 = numDigits.substring(0, prefixLength);
				try {
					code = Integer.parseInt(code1);
				} catch (NumberFormatException e) {
					return null;
				}
				numDigits = numDigits.substring(prefixLength);
				if (numDigits.length() != digitSum) {
					return null;
				}
			}
			int[] arrays = new int[groupCount];
			int pos = 0;
			// Деление на группы
			for (int i = 0; i < arrays.length; i++) {
				String tmp = numDigits.substring(pos, pos + getGroupLength(i));
				pos += getGroupLength(i);
				// parseInt drops leading zeros; PhoneNumber.formatGroup pads them back.
				arrays[i] = Integer.parseInt(tmp);
			}
			return new PhoneNumber(this, code, arrays);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns "" without '(', the text between the first '(' and first ')' otherwise, and null if
	 * ')' is missing or comes first. A null argument throws NullPointerException, which parse
	 * catches.
	 */
	private static String extractCode(String telephone) {
		String retVal = "";
		try {
			if (telephone.indexOf('(') == -1) {
				return retVal;
			}
			if (telephone.indexOf(')') != -1) {
				final String digits = telephone.substring(telephone.indexOf('('), telephone.indexOf(')'));
				return digits.substring(1);
			}
		} catch (IndexOutOfBoundsException e) {
			return null;
		}
		return null;
	}

	/**
	 * Вывод телефона
	 * 
	 * @return Строка с форматированным телефононым номером (скобки ставятся,
	 *         если prefixLength > 0 и код есть)
	 */
	public final String format(String telephoneUnformatted) {
		// Any unparsable input formats as "". For DEFAULT, "1234567" gives "(812)123-4567".
		final PhoneNumber phoneNumber = parse(telephoneUnformatted);
		StringBuilder retVal = new StringBuilder(15);
		if (phoneNumber != null) {
			if (prefixLength > 0 && !phoneNumber.getCityCode().equals("")) {
				retVal.append("(");
				retVal.append(phoneNumber.getCityCode());
				retVal.append(")");
			}
			for (int i = 0; i < groupCount; i++) {
				retVal.append(phoneNumber.formatGroup(i));
				if (i != (groupCount - 1)) {
					retVal.append("-");
				}
			}
		}
		return retVal.toString();
	}
}
