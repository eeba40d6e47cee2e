package ru.bn.e.b.index;

/**
 * AddResult asserts that FAILED is used only together with an error.
 */
public enum AddStatus {

	/**
	 * Элемент был добавлен.
	 */
	ADDED,

	/**
	 * Элемент был модифицирован.
	 */
	UPDATED,
	
	/**
	 * Было выполнено переписывание, обновление логически одинакового элемента.
	 */
	OVERWRITED,
	/**
	 * Добавление не выполнено.
	 */
	FAILED;

}
