package ru.bn.predicate;

/**
 *         Декоратор отрицания - применяется если требуется использовать отрицание
 *         объекта Condition
 */
public final class Negation implements Condition {
	private Condition condition;

	public Negation(final Condition aCondition) {
		this.condition = aCondition;
	}

	/**
	 * Result is the inverse of the wrapped condition; a null condition fails here, not in the
	 * constructor.
	 */
	public final boolean test(final Object o) {
		if (condition.test(o))
			return false;
		return true;
	}
}
