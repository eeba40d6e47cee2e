package ru.bn.predicate;

/**
 * Условие над объектом.<br>
 * Можно использовать вместо функтора.
 */
public interface Condition {
	/**
	 * @return <code>true</code> если выполняется, <code>false</code> если не
	 *         выполняется.
	 */
	public boolean test(final Object o);
}
