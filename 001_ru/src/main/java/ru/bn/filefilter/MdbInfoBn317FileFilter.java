/*
 * Accepts mdb files and directories, with a description naming version 3.1.7.
 */
package ru.bn.filefilter;

public final class MdbInfoBn317FileFilter extends ExtensionFileFilter {
	
	public MdbInfoBn317FileFilter() {
		super( "mdb", "Файлы базы infoBN 3.1.7" );
	}
}
