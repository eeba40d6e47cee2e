/*
 * Matches files by a single extension, case-insensitively, by wrapping a pattern filter. The
 * constructor builds the regular expression once from the extension. accept and getDescription
 * delegate to the wrapped filter, and getExtension and matchesName expose the extension and the
 * same pattern.
 */
package ru.bn.filefilter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import bn.ra.report.RegexPatterns;

public class ExtensionFileFilter extends FileFilter {

    private String extension;
    private PatternFileFilter filter = new PatternFileFilter();

    public ExtensionFileFilter( final String extensionWithoutDot, final String description ) {

        extension = extensionWithoutDot;
        final String regextExtension = RegexPatterns.toCaseInsensitive( extensionWithoutDot );
        // The pattern is any prefix, then the escape taken from RegexPatterns, then the
        // case-insensitive form of the extension.
        final String pattern = ".*" + RegexPatterns.unicodeEscape + regextExtension;
        filter.setPattern( pattern );
        filter.setDescription( description );

    }

    @Override
    public boolean accept( final File f ) {

        return filter.accept( f );

    }

    @Override
    public String getDescription() {

        return filter.getDescription();

    }

    public final String getExtension() {
        return extension;
    }

    /**
     * Matches the whole name against the same pattern but, unlike accept, never touches the file
     * system, so directories are not accepted here.
     */
    public final boolean matchesName( final String fileName ) {
        return fileName.matches( filter.getPattern() );
    }

}
