/*
 * Callback through which a search delivers a found result as an Object.
 */
package ru.dorrevel.common;

public interface SearchListener {

	/** результат найден */
	void found(Object result);
	
}
