/*
 * Static argument checks: notNull throws the checked NullArgumentException on null; error throws
 * IllegalArgumentException when its flag is true.
 */
package ru.bn.utils.argval;

public class ArgumentValidator {
	public static void notNull(String argName, Object arg) throws NullArgumentException
	{
		if(arg == null) throw new NullArgumentException(argName+" не должен быть null");		
	}
	public static void notNull(Object ...args) throws NullArgumentException
	{
		// Stops at the first null, and the message does not say which argument it was.
		for(Object arg : args)
		if(arg == null) throw new NullArgumentException("один из агрументов == null");		
	}
	public static void error(String message,boolean arg)
	{
		if(arg) throw new IllegalArgumentException(message);		
	}
}
