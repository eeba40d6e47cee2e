package ru.bn.filefilter;

/**
 * Accepts directories and any file whose name ends in the txt extension.
 */
public final class TxtFileFilter extends ExtensionFileFilter {

    public TxtFileFilter() {
        super( "txt", "txt файлы" );
    }
}
