/*
 * Turns a list of Declaration records into text lines with Rubric.buildValueString and appends
 * them to a file in one LineFileWriter call, reporting the outcome as a list of AddResult. The
 * charset is validated when the exporter is built, so export never meets an unsupported encoding
 * there. The RecordFilter methods throw UnsupportedOperationException.
 */
package ru.bn.access;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import ru.bn.e.b.index.AddResult;
import ru.bn.e.b.index.AddStatus;
import ru.bn.e.b.index.Declaration;
import ru.bn.e.b.index.Rubric;

public final class RecordExporter implements RecordFilter {

	private File file;
	private String charset;
	private int counter = 0;
	
	public RecordExporter(File file, String charset) throws UnsupportedEncodingException {
		this.file = file;
		this.setCharset(charset);
	}

	private final void setCharset(String charset) throws UnsupportedEncodingException {
		if (Charset.isSupported(charset)) {
			this.charset = charset;
		} else {
			throw new UnsupportedEncodingException();
		}
	}

	/**
	 * All lines are built before anything is written, so a ClassNotFoundException while building
	 * leaves the file untouched. When export returns, the list holds exactly one result: ADDED, or
	 * FAILED carrying the caught exception. An empty input still opens the file, appends nothing
	 * and yields ADDED.
	 */
	public final List export(List records) {
		AddResult result = null;
		List results = new LinkedList();
		
		try {
			LineFileWriter writer = new LineFileWriter(charset);
			Iterator rit = records.iterator();
			List lines = new LinkedList();
			while (rit.hasNext()) {
				// Every record is rendered with id 0.
				Integer id = Integer.valueOf(0);
				Declaration record = (Declaration) rit.next();
System.err.println("!!!!@@@@@@@@@ "+Rubric.buildValueString(id, record));
				lines.add(Rubric.buildValueString(id, record));
			}
			writer.writeLines(file, lines);
			result = new AddResult(AddStatus.ADDED);
			results.add(result);
		} catch (IOException e) {
			e.printStackTrace();
			result = new AddResult(AddStatus.FAILED, e);
			results.add(result);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			result = new AddResult(AddStatus.FAILED, e);
			results.add(result);
		}
		
		return results;
	}

	/* (non-Javadoc)
	 * @see ru.bn.access.RecordFilter#filter(java.lang.Integer, java.util.Collection, java.util.Collection)
	 */
	@Override
	public final Iterator filter(Integer baseId, Collection rubrics, Collection conditions) {
		throw new UnsupportedOperationException();
	}
	/* (non-Javadoc)
	 * @see ru.bn.access.RecordFilter#accepts(ru.bn.e.b.index.Declaration)
	 */
	@Override
	public final boolean accepts(Declaration rec) {
		throw new UnsupportedOperationException();
	}
	/* (non-Javadoc)
	 * @see ru.bn.access.RecordFilter#wrap(ru.bn.e.b.index.Declaration)
	 */
	@Override
	public final Declaration wrap(Declaration record) {
		throw new UnsupportedOperationException();
	}
}
