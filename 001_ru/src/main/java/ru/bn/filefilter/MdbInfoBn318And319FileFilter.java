/*
 * Accepts mdb files and directories, with a description naming versions 3.1.8 and 3.1.9.
 */
package ru.bn.filefilter;

public final class MdbInfoBn318And319FileFilter extends ExtensionFileFilter {
	
	public MdbInfoBn318And319FileFilter() {
		super( "mdb", "Файлы базы infoBN 3.1.8/3.1.9" );
	}
}
