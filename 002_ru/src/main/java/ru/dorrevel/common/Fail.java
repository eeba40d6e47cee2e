/*
 * Checked exception whose message-plus-cause constructors append the cause's text, so Fail("read",
 * e) reads "read : " followed by e.getMessage().
 */
package ru.dorrevel.common;

public class Fail extends Exception 
{
	private static final long serialVersionUID = 1L;
	public Fail(String message, Exception e) {
		super(message+" : "+e.getMessage(),e);
	}

	public Fail(String message) {
		super(message);
	}
	public Fail(Exception e) {
		super(e);
	}
	public Fail(String message, Throwable e) {
		super(message+" : "+e.getMessage(),e);
	}

	
}
