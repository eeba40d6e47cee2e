/*
 * Checked exception that carries a message, a cause, or both.
 */
package ru.bn.g.failure;

public final class AppException extends Exception {
	public AppException(String message) {
		super(message);
	}

	public AppException(Throwable cause) {
		super(cause);
	}

	public AppException(String message, Throwable cause) {
		super(message, cause);
	}
}
