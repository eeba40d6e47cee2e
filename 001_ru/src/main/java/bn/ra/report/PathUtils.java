/*
 * Static helpers for system path properties and for adjusting path strings.
 */
package bn.ra.report;

import java.io.File;

import ru.bn.filefilter.ExtensionFileFilter;

final public class PathUtils {

	private static final String separator = File.separator;

	public static String lineSeparator() {
		return System.getProperty("line.separator");
	}

	public static String currentDir() {
		final String current = System.getProperty("user.dir");
		return current;
	}

	/**
	 * Examples with extension "txt": "report" becomes "report.txt" and "report." becomes
	 * "report.txt"; a name the extension filter accepts is returned unchanged.
	 */
	public static String appendDotted(final String path, final String extension) {
		final ExtensionFileFilter filter = new ExtensionFileFilter(extension, "");

		if (filter.matchesName(path)) {
			// nothing to do
			return path;
		} else if (path.endsWith(".")) {
			return path + extension;
		} else {
			return path + "." + extension;
		}
	}

	/**
	 * The platform separator is appended only if it is not already last, so calling this twice
	 * adds it once.
	 */
	public static String ensureTrailingSeparator(final String p) {
		String result = p;
		if (!p.endsWith(separator)) {
			result += separator;
		}
		return result;
	}

}
