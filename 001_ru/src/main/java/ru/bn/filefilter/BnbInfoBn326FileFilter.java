/*
 * Accepts bnb files and directories, with a description naming version 3.2.6.
 */
package ru.bn.filefilter;

public final class BnbInfoBn326FileFilter extends ExtensionFileFilter {

	public BnbInfoBn326FileFilter() {
		super( "bnb", "Файлы базы infoBN 3.2.6" );
	}
}
