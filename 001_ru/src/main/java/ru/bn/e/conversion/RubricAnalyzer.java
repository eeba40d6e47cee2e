package ru.bn.e.conversion;

import ru.bn.e.b.index.Declaration;
import ru.bn.e.b.index.Rubric;

/**
 * Интерфейс анализатора рубрик и их конвертирования
 * для заданного источника в целем.
 */
public interface RubricAnalyzer {

	/**
	 * The target catalog is the second argument, ahead of catalog.
	 */
	Rubric analize(Declaration declaration, Catalog target, Catalog catalog);
}
