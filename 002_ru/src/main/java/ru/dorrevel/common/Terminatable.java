package ru.dorrevel.common;

/**
 * Интерфейс для уведомления - прекратить загрузку.
 */
public interface Terminatable {

	public abstract void terminate();

}
