/*
 * Accepts csv files, matched case-insensitively, and directories for file choosers.
 */
package ru.bn.filefilter;

public final class CsvFileFilter extends ExtensionFileFilter {

    public CsvFileFilter() {
        super( "csv", "csv файлы" );
    }
}
