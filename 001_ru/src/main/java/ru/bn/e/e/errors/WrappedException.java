/*
 * Checked exception that can wrap a cause passed to its constructor.
 */
package ru.bn.e.e.errors;

public final class WrappedException extends Exception {
	public WrappedException()
	{}
	
	public WrappedException(Throwable parent){
		super(parent);
	}
}
