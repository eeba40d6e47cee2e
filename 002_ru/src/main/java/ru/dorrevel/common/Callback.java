/*
 * Single action with no arguments and no result, run through execute.
 */
package ru.dorrevel.common;

public interface Callback {
	public void execute();
}
