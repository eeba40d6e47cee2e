/*
 * Converts an Integer or Double to Double by exact class match; other Number types such as Long
 * throw, and a null arg throws NullPointerException.
 */
package ru.dorrevel.common;

public class DynamicCast {
	public static Double dynamicCastToDouble(Object arg) throws Exception
	{
		Double ret;
		if(arg.getClass().equals(Integer.class)) ret = ((Integer)arg).doubleValue();
		else if(arg.getClass().equals(Double.class)) ret = (Double)arg;
		else throw new Exception("Не умею привести к Double тип "+arg.getClass().getName());
		return ret;			
	}
}
