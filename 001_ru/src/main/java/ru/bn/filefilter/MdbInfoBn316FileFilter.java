/*
 * Accepts mdb files and directories, with a description naming version 3.1.6.
 */
package ru.bn.filefilter;

public final class MdbInfoBn316FileFilter extends ExtensionFileFilter {

	public MdbInfoBn316FileFilter() {
		super( "mdb", "Файлы базы infoBN 3.1.6" );
	}
}
