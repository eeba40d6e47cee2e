/*
 * A pipeline step that runs one repository query and fires each matching declaration to listeners
 * as a progress product as it is read. Parameters arrive through applyValue before the run:
 * rubrics is required, while conditions, base and advIndex may stay null. This class never adds to
 * the output map, so results reach callers only through the fired events.
 */
package ru.bn.e.d.advertisements;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ru.bn.e.d.model.Repository;
import ru.bn.e.b.index.Declaration;
import ru.bn.task.PipelineStep;
import ru.bn.g.failure.AppException;

/**
 * Searches declarations in the store.
 * Each found declaration is fired as a progress product, so they can be viewed as they are found.
 */
public final class SearchWorker extends PipelineStep {

    /**
     * store. any implementation
     */
    private Repository store;
    /**
     * output map
     */
    private Map results = new HashMap();
    /**
     * A null base becomes base 0 at run time.
     */
    private Integer base;
    /**
     * When set, the query goes through queryWithLimit with this value. A null value selects the
     * plain query.
     */
    private Integer advIndex;
    private Collection conditions;
    private Collection rubrics;

    /**
     * constructor
     *
     * @param repository any store implementation
     */
    public SearchWorker(final Repository repository) {
        this.store = repository;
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

    @Override
    public final boolean isInitialized() {
        if (rubrics != null) return true;
        else return false;
    }

    @Override
    public final void applyValue(final String name, final Object value) {
        // Names are compared exactly. Unknown names are ignored, and a value of the wrong type
        // throws ClassCastException on the cast.
        if (name.equals("conditions")) {
            this.conditions = (Collection) value;
            return;
        }
        if (name.equals("rubrics")) {
            this.rubrics = (Collection) value;
            return;
        }
        if (name.equals("base")) {
            this.base = (Integer) value;
            return;
        }
        if (name.equals("advIndex")) {
            this.advIndex = (Integer) value;
        }
    }

    @Override
    public final String getStepName() {
        return "Поиск объявлений";
    }

    @Override
    protected final Object doInBackground() throws AppException {
        if (!isInitialized()) throw new AppException("Параметры поиска не заданы");
        firePropertyChange(messageProperty, null, "поиск...");
        // Example: with base never applied, baseId is 0. SearchActionListener applies 1, so its
        // searches use base 1.
        Integer baseId = base == null ? Integer.valueOf(0) : base;
        Iterator result;
        if (advIndex == null)
            result = store.query(baseId, rubrics, conditions);
        else
            result = store.queryWithLimit(baseId, rubrics, conditions, advIndex);
        while (result.hasNext()) {
            final Declaration declaration = (Declaration) result.next();
            firePropertyChange(progressProductProperty, null, declaration);
            // Checked after each fire, so the declaration just read is always delivered before the
            // step stops. The completion message is then skipped and the rest of the iterator is
            // not read.
            if (isCancelled()) {
                return results;
            }
        }
        firePropertyChange(messageProperty, null, "поиск завершен");
        return results;
    }
}
