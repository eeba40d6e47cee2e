/*
 * Accepts files whose name fully matches a regular expression, and accepts directories so a
 * chooser can still navigate. Equality and hash code depend on the pattern only, so filters that
 * differ only in description compare equal.
 */
package ru.bn.filefilter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public final class PatternFileFilter extends FileFilter {
	
	private String pattern;
	private String description;
	
	public PatternFileFilter( final String pattern, final String description ) {
		this.description = description;
		this.pattern = pattern;
	}
		
	/**
	 * The default pattern matches any file name, and the description is empty.
	 */
	public PatternFileFilter() {
		this.pattern = ".*";
		this.description = "";
	}
		
	@Override
	public final boolean accept( final File f ) {
		String name = null;
		
		// Paths that are neither a file nor a directory, such as ones that do not exist, are
		// rejected.
		if ( f.isFile() ) {
			name = f.getName();
						
			return name.matches( pattern );
		} else if ( f.isDirectory() ) {
			return true;
		}
		
		return false;
	}
	
	@Override
	public final String getDescription() {
		return description;
	}
	
	@Override
	public final boolean equals( final Object o ) {
		if ( o == this ) {
			return true;
		}
		
		if ( o instanceof PatternFileFilter ) {
			final PatternFileFilter other = (PatternFileFilter) o;
			return pattern.equals( other.pattern );
		}
		
		return false;
	}
	
	@Override
	public final int hashCode() {	
		return pattern.hashCode(); 
	}
	
	/**
	 * The pattern is read on every accept call, so a change takes effect at once; it also changes
	 * the hash code of a filter held in a hash-based collection.
	 */
	public final void setPattern( final String pattern ) {
		this.pattern = pattern;
	}
	
	public final String getPattern() {
		return pattern;
	}
	
	public final void setDescription( final String description ) {
		this.description = description;
	}
}
