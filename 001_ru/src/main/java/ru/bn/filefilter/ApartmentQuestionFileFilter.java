/*
 * Accepts kvz files, case-insensitively, and directories, described as apartment question files.
 */
package ru.bn.filefilter;

public final class ApartmentQuestionFileFilter extends ExtensionFileFilter {

	public ApartmentQuestionFileFilter() {
		super( "kvz", "Файлы квартирного вопроса" );
	}

}
