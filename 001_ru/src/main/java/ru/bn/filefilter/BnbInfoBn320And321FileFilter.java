/*
 * Accepts bnb files and directories, with a description naming versions 3.2.0 and 3.2.1.
 */
package ru.bn.filefilter;

public final class BnbInfoBn320And321FileFilter extends ExtensionFileFilter {

	public BnbInfoBn320And321FileFilter() {
		super( "bnb", "Файлы базы infoBN 3.2.0/3.2.1" );
	}
}
