package ru.dorrevel.common;

/**
 * Итерфейс прогресса с кучкой переданных данных. Заглушка - ProgressListenerEmpty 
 */
public interface ProgressListener {

	/** Неисправимая ошибка */
	void failed(String e) ;
	/** Закончилось успешно */
	void succsess(Object data) ;
	
	/** Необходимое переданных данных */
	public abstract void setTotal(int totalFiles) ;
	/** Передано уже столько-то данных */
	public abstract void setComplete(int completeFiles) ;
	/** Передано уже еще одна запись */
	public abstract void incrementComplete() ;

}
