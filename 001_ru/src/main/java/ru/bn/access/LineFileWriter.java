/*
 * Appends lists of strings to a file as CRLF-terminated lines, using a charset fixed when the
 * writer is built: either the platform default or a named charset checked up front; writeLines
 * returns how many lines it wrote.
 */
package ru.bn.access;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;

public final class LineFileWriter {
	
	private String charset;
	
	public LineFileWriter() {
		charset = Charset.defaultCharset().name();
	}
	
	public LineFileWriter(String charset) throws UnsupportedEncodingException {
		if (Charset.isSupported(charset)) {
			this.charset = charset;
		} else {
			throw new UnsupportedEncodingException("Кодировка "+charset
					+"не поддерживается системой");
		}
	}
	
	/**
	 * Opens the file in append mode, so existing content is kept, and each element must be a
	 * String or the cast fails partway through writing. The nested finally still closes the stream
	 * if closing the writer throws.
	 */
	public final int writeLines(File file, List lines) throws IOException {
		FileOutputStream out = new FileOutputStream(file, true);
		OutputStreamWriter writer = null;
		int cnt = 0;
		try {
			writer = new OutputStreamWriter(out, charset);
			Iterator lit = lines.iterator();
			while (lit.hasNext()) {
				String next = (String)lit.next();
				writer.write(next + "\r\n");
				cnt++;
			}
		} finally {
			try {
				if (writer != null) {
					writer.close();
				}
			} finally {
				out.close();
			}
		}
		return cnt;
	}
}
