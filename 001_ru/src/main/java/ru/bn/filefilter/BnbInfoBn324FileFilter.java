/*
 * Accepts bnb files and directories, with a description naming version 3.2.4.
 */
package ru.bn.filefilter;

public final class BnbInfoBn324FileFilter extends ExtensionFileFilter {

	public BnbInfoBn324FileFilter() {
		super( "bnb", "Файлы базы infoBN 3.2.4" );
	}
}
