package ru.dorrevel.common;

/**
 * ошибка при проверке целостности сообщения
 */
public class CRCException extends Exception {
	private static final long serialVersionUID = 1L;

	public CRCException(String string) {
		super(string);
	}

	/**
	 * Leaves the message null.
	 */
	public CRCException() {
	}

}
