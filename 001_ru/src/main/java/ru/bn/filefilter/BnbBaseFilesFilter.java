/*
 * Accepts files with the bnb extension, case-insensitively, plus directories, described as base
 * files.
 */
package ru.bn.filefilter;

public final class BnbBaseFilesFilter extends ExtensionFileFilter {
	
	private static final String FILE_EXTENSION_BNB = "bnb";
	
	public BnbBaseFilesFilter() {
		super( FILE_EXTENSION_BNB, "файлы базы" );
	}
	
}
