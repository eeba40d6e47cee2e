package ru.bn.e.conversion;

import ru.bn.e.b.exceptions.FormatException;
import ru.bn.e.b.index.Declaration;

/**
 * Определяет базовые методы для классов, выполняющих преобразование
 * записи рубрики между двумя форматами.
 */
public abstract interface Converter {
	 /**
	  * Преобразование записи рубрики в одном направлении.
	  * @return Результат преобразования
	  * @throws FormatException
	  */
	 public abstract ConversionResult convertFirst(Declaration declaration)
	   throws FormatException;
	 
	 /**
	  * Преобразование записи рубрики в обратном направлении.
	  * @return Результат преобразования
	  * @throws FormatException
	  */
	 public abstract ConversionResult convertSecond(Declaration declaration)
	   throws FormatException;
	}
