package ru.bn.utils.argval;

/**
* Исключение при проверке аргументов на null
*/

public class NullArgumentException extends Exception {	
	private static final long serialVersionUID = 1L;
	/**
	 * Checked exception, so callers of ArgumentValidator.notNull must catch or declare it.
	 */
	public NullArgumentException(String msg) {
		super(msg);
	}		
}
