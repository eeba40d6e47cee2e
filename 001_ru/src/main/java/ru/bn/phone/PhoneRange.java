package ru.bn.phone;

import bn.ra.report.DecimalFormatCache;
import java.text.NumberFormat;

/**
 * 
 * Числовой диапазон, который представляется внутри
 * двумя значениями Double: LOW & HIGH (<I>&#91;low,high&#93;</I>)
 */
public final class PhoneRange extends Number implements Comparable {
	/**
	 * Неопределённый диапазон
	 */
	public static final PhoneRange NAN = new PhoneRange(Double.valueOf(Double.NaN));
	/**
	 * Все вещественные числа
	 */
	public static final PhoneRange UNBOUNDED = new PhoneRange(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);
	/**
	 * Нижняя граница
	 */
	private Double low;
	/**
	 * Верхняя граница
	 */
	private Double high;
	/**
	 * Точность для сравнений
	 */
	private Double epsilon;
	/**
	 * Границы совпадают с точностью epsilon
	 */
	private boolean exact;
	/**
	 * Формат вывода чисел
	 */
	private NumberFormat numberFormat;

	public PhoneRange(Double low, Double high) {
		// Default comparison tolerance is 1e-9.
		this(low, high, Double.valueOf(1e-9));
	}

	public PhoneRange(Double theNumber) {
		// A single value gives an exact range.
		this(theNumber, theNumber);
	}

	/**
	 * @param low нижнее значение
	 * @param high верхнее значение
	 * @param epsilon точность сравнения
	 *            <p>
	 *            Если <code>low==NaN</code>, берется <code>high</code>, и наоборот
	 *            </p>
	 */
	public PhoneRange(Double low, Double high, Double epsilon) {
		this.numberFormat = DecimalFormatCache.getFormat(1);
		this.low = low;
		this.high = high;
		this.epsilon = epsilon;
		// Неизвестная граница заменяется другой
		if (low.equals(Double.NaN)) {
			this.low = high;
		}
		if (high.equals(Double.NaN)) {
			this.high = low;
		}
		// Нижняя граница больше верхней: диапазон неопределён
		if (this.low.doubleValue() - this.high.doubleValue() > this.epsilon) {
			this.low = Double.NaN;
			this.high = Double.NaN;
		}
		// Проверка на точность
		if (Math.abs(this.high.doubleValue() - this.low.doubleValue()) <= epsilon) {
			this.high = this.low;
			this.exact = true;
		}
	}

	/**
	 * 
	 * @return Верхняя граница
	 */
	public final Double getHigh() {
		return this.high;
	}

	/**
	 * 
	 * @return Нижняя граница
	 */
	public final Double getLow() {
		return this.low;
	}

	/**
	 * Проверка равенства с диапазоном или числом
	 */
	@Override
	public final boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		PhoneRange arg;
		if (obj instanceof PhoneRange) {
			arg = (PhoneRange) obj;
		} else {
			if (!(obj instanceof Number)) {
				return false;
			}
			Number n = (Number) obj;
			// A plain number equals only a range whose two bounds both match it within epsilon.
			arg = new PhoneRange(n.doubleValue());
		}
		return compareWith(arg) == 0;
	}

	@Override
	public final int hashCode() {
		int ret = 7;
		// Combines the bit patterns of both bounds the same way as Double.hashCode.
		long tmp = Double.doubleToLongBits(low);
		int lowhash = (int) (tmp ^ (tmp >>> 32));
		ret = 37 * ret + lowhash;
		tmp = Double.doubleToLongBits(high);
		int highhash = (int) (tmp ^ (tmp >>> 32));
		ret = 37 * ret + highhash;
		return ret;
	}

	/**
	 * @return Строковое представление диапазона, "" для неопределённого
	 */
	@Override
	public final String toString() {
		// An undefined range prints as "".
		if (low.equals(Double.NaN) && high.equals(Double.NaN)) {
			return "";
		}
		// Точное значение
		if (exact) {
			return numberFormat.format(Double.valueOf(low));
		}
		if (low.equals(Double.NEGATIVE_INFINITY) && high.equals(Double.POSITIVE_INFINITY)) {
			return "все вещественные числа";
		}
		if (low.equals(Double.NaN)) {
			return numberFormat.format(high);
		}
		if (high.equals(Double.NaN)) {
			return numberFormat.format(high);
		}
		// Prints "до X"; line 700 prints "от X".
		if (low.equals(Double.NEGATIVE_INFINITY)) {
			// Только верхний предел
			return new StringBuilder("до ").append(numberFormat.format(high)).toString();
		}
		if (high.equals(Double.POSITIVE_INFINITY)) {
			// Только нижний предел
			return new StringBuilder("от ").append(numberFormat.format(low)).toString();
		}
		return new StringBuilder(String.valueOf(numberFormat.format(low))).append(" - ")
				.append(numberFormat.format(high)).toString();
	}

	/**
	 * 
	 * @param v1
	 * @param v2
	 * @return <code>0</code>, если значения равны с точностью epsilon, иначе
	 *         <code>1</code> или <code>-1</code>; NaN меньше любого числа
	 */
	private int compareDoubles(Double v1, Double v2) {
		// NaN equals NaN and sorts below every number; values within epsilon compare as 0.
		if (v1.equals(v2)) {
			return 0;
		}
		if (v1.equals(Double.NaN)) {
			return -1;
		}
		if (v2.equals(Double.NaN)) {
			return 1;
		}
		double tmp = Math.abs(v1.doubleValue() - v2.doubleValue());
		if (tmp <= this.epsilon) {
			return 0;
		}
		double rval = v1.doubleValue() - v2.doubleValue();
		return (int) Math.signum(rval);
	}

	public final boolean isExact() {
		return this.exact;
	}

	/**
	 * 
	 * @return <code>true</code> если нижняя граница больше нуля
	 */
	public final boolean isPositive() {
		// Looks only at the lower bound: [0, 5] is not positive, and neither is an undefined
		// range.
		if (!low.equals(Double.NaN)) {
			return this.low > 0;
		}
		return false;
	}

	/**
	 * Проверка, лежит ли другой диапазон внутри этого или попадает ли
	 * в этот диапазон одна из его границ
	 * 
	 * @param theRange
	 *            другой диапазон
	 */
	public final boolean contains(PhoneRange theRange) {
		// These locals hold the other range's bounds. The result is true if that range lies inside
		// or either of its bounds does: [1,5] gives true for [4,10] and false for [0,10]. NaN
		// bounds make every comparison false.
		Double thisLow = theRange.low;
		Double thisHigh = theRange.high;
		return ((this.low <= thisLow && this.high >= thisHigh) || ((this.low <= thisLow) && (this.high >= thisLow))
				|| ((this.low <= thisHigh) && (this.high >= thisHigh)));
	}

	@Override
	public final double doubleValue() {
		return low;
	}

	@Override
	public final float floatValue() {
		return (float) low.floatValue();
	}

	@Override
	public final int intValue() {
		return low.intValue();
	}

	@Override
	public final long longValue() {
		return low.longValue();
	}

	/**
	 * Диапазоны сравниваются сначала по нижней, затем по верхней границе;
	 * число сравнивается с нижней границей
	 * 
	 * @param o
	 */
	private int compareWith(Number o) {
		// Null sorts below every range; compareTo throws ClassCastException for non-Number
		// arguments.
		if (o == null) {
			return 1;
		}
		if (o instanceof PhoneRange) {
			PhoneRange arg = (PhoneRange) o;
			int ret = compareDoubles(this.low, arg.low);
			if (ret == 0) {
				ret = compareDoubles(this.high, arg.high);
			}
			return ret;
		}
		return compareDoubles(this.low, o.doubleValue());
	}

	@Override
	public final int compareTo(Object o) {
		return compareWith((Number) o);
	}
}
