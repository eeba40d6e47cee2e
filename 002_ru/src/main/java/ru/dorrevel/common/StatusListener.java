package ru.dorrevel.common;

/**
 * Итерфейс прослушки статуса выполнения.
 */
public interface StatusListener {

	/** Прошло успешно */
	void succsess(Object data) ;

	/** В очереди */
	void waiting() ;

	/** В процессе выполнения */
	void process(Object data) ;

	/** Неисправимая ошибка */
	void failed(Fail e) ;

}
