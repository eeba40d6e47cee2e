package ru.bn.phone;

/**
 * 
 *         Можно использовать вместо интерфейса Runnable
 */
public interface Action2 {
	/**
	 * Takes nothing and returns nothing, same shape as Runnable.run.
	 */
	public void run();
}
