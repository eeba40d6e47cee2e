/*
 * Accepts only regular files ending in .bnb, the suffix backup gives its copies; the database
 * argument goes unused.
 */
package ru.bn.access;

import java.io.File;
import java.io.FileFilter;

public final class BackupFileFilter implements FileFilter {
	public BackupFileFilter(AccessDatabase database) {}

	@Override
	public boolean accept(File pathname) {
		if(pathname.isFile() && pathname.getName().endsWith(".bnb")) {
			return true;
		}
		return false;

	}
}
