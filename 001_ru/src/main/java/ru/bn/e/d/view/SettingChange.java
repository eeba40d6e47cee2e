package ru.bn.e.d.view;

public interface SettingChange {
	/**
	 * Этод метод отвечает за то, что должен вернуть указанное событие
	 * 
	 * @return возвращает строку описывающую событие
	 */
	public String eventName();

	/**
	 * Values in the order the handler branch for eventName() expects.
	 */
	public Object[] arguments();
}
