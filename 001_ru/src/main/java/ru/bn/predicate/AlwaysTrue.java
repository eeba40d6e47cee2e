package ru.bn.predicate;

/**
 *         <p>
 *         Функтор всегда возвращает <code>true</code>
 *         </p>
 */
public final class AlwaysTrue implements Condition {
	/**
	 * Ignores its argument, so null is accepted and every object passes.
	 */
	public final boolean test(final Object o) {
		return true;
	}
}
