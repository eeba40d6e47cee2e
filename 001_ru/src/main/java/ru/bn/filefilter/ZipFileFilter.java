/*
 * Accepts zip files, matched case-insensitively, and directories for file choosers.
 */
package ru.bn.filefilter;

public final class ZipFileFilter extends ExtensionFileFilter {

    public ZipFileFilter() {
        super( "zip", "zip файлы" );
    }

}
