/*
 * Wraps an exception for later retrieval through getCause; when built from a ConversionResult, no
 * cause is set.
 */
package ru.bn.e.b.index;

import ru.bn.e.conversion.ConversionResult;

public final class ErrorHolder {
	private Exception cause;

	public ErrorHolder(ConversionResult conversionResult) {

	}

	public ErrorHolder(Exception e) {
		this.cause = e;
	}

	public final Exception getCause() {
		return cause;
	}
}
