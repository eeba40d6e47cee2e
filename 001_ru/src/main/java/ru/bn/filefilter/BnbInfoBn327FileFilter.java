/*
 * Accepts bnb files and directories, with a description naming version 3.2.7.
 */
package ru.bn.filefilter;

public final class BnbInfoBn327FileFilter extends ExtensionFileFilter {

	public BnbInfoBn327FileFilter() {
		super( "bnb", "Файлы базы infoBN 3.2.7" );
	}
}
