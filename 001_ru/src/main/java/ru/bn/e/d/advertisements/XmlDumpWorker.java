/*
 * Pipeline step that exports one base's adverts as XML. Five inputs arrive by name through
 * applyValue: the output stream, the base id, the format index, the format, and the record filter.
 * isInitialized holds only when all five are set. doInBackground builds the whole element tree in
 * memory, then writes it as UTF-8 in a single pass. The step sends a progress message after each
 * advert.
 */
package ru.bn.e.d.advertisements;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

import ru.bn.access.RecordFilter;
import ru.bn.e.b.index.Declaration;
import ru.bn.e.b.index.Rubric;
import ru.bn.e.conversion.Catalog;
import ru.bn.phone.Pair;
import ru.bn.task.PipelineStep;

/**
 * Pipeline step that writes the adverts of one base as the XML AdvertLoader reads back, then
 * closes its stream.
 */
public final class XmlDumpWorker extends PipelineStep {
    private OutputStream outputStream;
    private Integer base;
    private Integer formatIndex;
    private Catalog format;
    private RecordFilter advsStorage;

    @Override
    public final boolean isReady() {
        return false;
    }

    @Override
    public final boolean isCancellable() {
        return true;
    }

    @Override
    public final Map getOutput() {
        // The step produces no output for later steps, so each call returns a new empty map.
        return new HashMap();
    }

    @Override
    public final boolean isInitialized() {
        return outputStream != null && base != null && formatIndex != null && format != null && advsStorage != null;
    }

    @Override
    public final void applyValue(String name, Object value) {
        // Names that match none of the five are ignored. A value of the wrong type for a matching
        // name throws ClassCastException.
        if (name.equals("outputStream")) outputStream = (OutputStream) value;
        if (name.equals("base")) base = (Integer) value;
        if (name.equals("formatIndex")) formatIndex = (Integer) value;
        if (name.equals("format")) format = (Catalog) value;
        if (name.equals("advsStorage")) advsStorage = (RecordFilter) value;
    }

    @Override
    public final String getStepName() {
        return "Экспорт объявлений";
    }

    @Override
    protected final Object doInBackground() throws Exception {
        try {
            firePropertyChange(messageProperty, null, "экспорт объявлений...");
            Element root = new Element("advertisements");
            int count = 0;
            // The storage yields the declarations of the given base, filtered with the format's
            // items and an empty list as the last argument.
            for (Iterator i = advsStorage.filter(base, format.getItems(), new LinkedList()); i.hasNext();) {
                Declaration declaration = (Declaration) i.next();
                Element advert = new Element("advertisement");
                advert.addContent(new Element("contents").setAttribute("value", Rubric.buildValueString(base, declaration))
                        .setAttribute("formatId", formatIndex.toString()));
                // The number element is written only for declarations that have a parent id, so
                // top-level adverts have no number.
                if (declaration.getParentId() != null) {
                    advert.addContent(new Element("number").setAttribute("value", declaration.getParentId().toString()));
                }
                advert.addContent(new Element("base").setAttribute("value", base.toString()));
                // Each listener pair becomes one publication element: the pair's first item is the
                // periodical and the second is the issue, and both are cast to String.
                for (Iterator p = declaration.getListeners().iterator(); p.hasNext();) {
                    Pair pair = (Pair) p.next();
                    advert.addContent(new Element("publication").setAttribute("periodical", (String) pair.getFirst())
                            .setAttribute("issue", (String) pair.getSecond()));
                }
                root.addContent(advert);
                // The counter is incremented before it is shown, so after three adverts the last
                // message reads "экспортировано объявлений 3".
                firePropertyChange(messageProperty, null, "экспортировано объявлений " + ++count);
            }
            // Nothing is written until every declaration has been read; a failure in the loop
            // leaves the stream empty but still closes it.
            Writer writer = new OutputStreamWriter(outputStream, "utf-8");
            new XMLOutputter().output(new Document(root), writer);
            // Closing the writer flushes the UTF-8 encoder's buffer into the stream; without it
            // the tail of the document could be lost.
            writer.close();
        } finally {
            // The finally block closes the stream whether building or writing the XML succeeded or
            // threw.
            outputStream.close();
        }
        return null;
    }
}
