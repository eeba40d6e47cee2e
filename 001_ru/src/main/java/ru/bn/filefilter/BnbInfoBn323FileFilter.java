/*
 * Accepts bnb files and directories, with a description naming version 3.2.3.
 */
package ru.bn.filefilter;

public final class BnbInfoBn323FileFilter extends ExtensionFileFilter {

	public BnbInfoBn323FileFilter() {
		super( "bnb", "Файлы базы infoBN 3.2.3" );
	}
}
