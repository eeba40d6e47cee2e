package ru.bn.e.conversion;

import ru.bn.e.b.index.Declaration;
import ru.bn.e.b.index.Rubric;

/**
 * Интерфейс анализатора рубрик и их конвертирования
 * для заданного источника в целем.
 */
public interface RubricAnalyzer {

	/**
	 * The source catalog is the second argument, ahead of the target catalog.
	 */
	Rubric analize(Declaration declaration, Catalog source, Catalog target);
}
