package ru.bn.e.d.advertisements;

import java.awt.print.PageFormat;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;

import app.gui.Settings;
import ru.bn.e.b.index.Issue;
import ru.bn.e.conversion.AdvertisementOptions;
import ru.bn.e.conversion.RubricCollection;
import ru.bn.e.d.model.Repository;
import ru.bn.e.d.view.HtmlPrintPanel;
import ru.bn.task.PipelineStep;

/**
 * Составляет печатный вид объявлений номера по настройкам печати своей базы.
 */
public final class PrintableViewLoader extends PipelineStep {
    /**
     * The advert store that is searched by the issue's periodical name and issue name.
     */
    private Repository store;
    private Issue issue;
    private Settings settings;
    private PageFormat pageFormat;
    /**
     * The one output map of the step: getOutput returns this same map, and doInBackground fills it
     * and returns it too.
     */
    private Map results = new HashMap();

    public PrintableViewLoader(Repository store, Issue issue, Settings settings) {
        this.store = store;
        this.issue = issue;
        this.settings = settings;
    }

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
        return results;
    }

    /**
     * The step counts as ready to run only after applyValue has delivered a "pageFormat".
     */
    @Override
    public final boolean isInitialized() {
        return pageFormat != null;
    }

    @Override
    public final void applyValue(String name, Object value) {
        if (name.equals("pageFormat")) {
            pageFormat = (PageFormat) value;
        }
    }

    @Override
    public final String getStepName() {
        return "Составление резюме по номеру";
    }

    @Override
    protected final Object doInBackground() throws Exception {
        firePropertyChange(messageProperty, null, "загрузка объявлений...");
        // Every advert found for the issue goes into one rubric collection, built with 0 as its
        // first argument.
        RubricCollection adverts = new RubricCollection(0, store.findObjects(issue.getPeriodical().getName(), issue.getName()));
        // When the settings hold no file name, the relative name printOptionsOwn.xml is used, so
        // it resolves against the working directory.
        String fileName = settings.getPrintOptionsOwnFileName();
        // A missing or unreadable options file leaves the default options.
        Document options = new AdvertisementOptions();
        // The stream is declared outside the try so that the finally block can close it even when
        // parsing fails partway.
        FileInputStream in = null;
        try {
            in = new FileInputStream(fileName == null ? "printOptionsOwn.xml" : fileName);
            // The file is decoded as UTF-8 explicitly rather than with the platform charset.
            options = new SAXBuilder().build(new InputStreamReader(in, "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The panel is built from the collected adverts, the options read from the file (or the
        // defaults), and the general format id from the settings.
        HtmlPrintPanel view = new HtmlPrintPanel(adverts, options, settings.getGeneralFormatId());
        view.setPageFormat(pageFormat);
        // The view is stored under the key "advertisementsPrintableView", which is the key callers
        // read it back with.
        results.put("advertisementsPrintableView", view);
        firePropertyChange(messageProperty, null, "готово");
        return results;
    }
}
