package ru.bn.phone;

/**
 * 
 *         Свойство возвращает значение true с момента вызова fire()
 */
public final class OneShotFlag {
	private boolean fired = false;

	/**
	 * Synchronized together with fire so a fire in another thread is seen here.
	 */
	public final synchronized boolean isFired() {
		return fired;
	}

	/**
	 * There is no reset: once fired, isFired stays true for this object.
	 */
	public final synchronized void fire() {
		fired = true;
	}
}
