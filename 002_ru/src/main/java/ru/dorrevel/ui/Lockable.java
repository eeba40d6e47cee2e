package ru.dorrevel.ui;

/**
 * Говорит о том что контрол имеет состояние - лочить{@link #setLock(boolean)} (и разлочить)
 */
public interface Lockable {

	/** if(lock) то контрол будет лочиться (кнопки недоступны), если нет то разлочится (кнопки снова будут доступны). */
	public abstract void setLock(boolean lock);

}
