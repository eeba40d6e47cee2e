/*
 * A pipeline step that links each advertisement of a supplied collection to one issue pair in the
 * repository. The collection arrives through applyValue under the name advertisements and must be
 * set before the step runs. The output map holds, under the same name, the set of advertisements
 * linked so far. That set grows as the loop adds to it.
 */
package ru.bn.e.d.advertisements;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import ru.bn.e.d.model.Repository;
import ru.bn.e.b.index.Declaration;
import ru.bn.phone.Pair;
import ru.bn.task.PipelineStep;
import ru.bn.g.failure.AppException;

/**
 * attaches advertisements to an issue.
 */
public final class AttachWorker extends PipelineStep {
    /**
     * added advertisements
     */
    private Collection advertisements;
    /**
     * issue the advertisements are attached to
     */
    private Pair issue;
    /**
     * advertisements attached so far
     */
    private Collection attached = new HashSet();
    /**
     * current database
     */
    private Repository store;
    /**
     * output map
     */
    private Map params = new HashMap();

    /**
     * constructor
     *
     * @param repository store for writing to
     * @param catalogItem catalog item
     */
    public AttachWorker(final Repository repository, final Pair catalogItem) {
        this.store = repository;
        this.issue = catalogItem;
    }

    @Override
    public final boolean isReady() {
        return false;
    }

    @Override
    public final Map getOutput() {
        return params;
    }

    @Override
    public final boolean isInitialized() {
        // Only a non-null advertisements value counts as initialized. An empty collection still
        // counts and simply links nothing.
        if (advertisements != null) return true;
        else return false;
    }

    @Override
    public final boolean isCancellable() {
        return true;
    }

    @Override
    public final void applyValue(final String name, final Object value) {
        // Other names are ignored. A value that is not a Collection throws ClassCastException on
        // the cast.
        if (name.equals("advertisements")) {
            advertisements = (java.util.Collection) value;
        }
    }

    @Override
    public final String getStepName() {
        return "Прикрепление объявлений к номерам";
    }

    @Override
    protected final Object doInBackground() throws AppException {
        // The set is put into the output before the check. So a run that fails or is cancelled
        // still leaves an output entry: empty, or holding the advertisements linked before the
        // stop.
        params.put("advertisements", attached);
        if (!isInitialized()) throw new AppException("Объявления не указаны");
        firePropertyChange(messageProperty, null, "привязка объявлений к номеру...");
        for (Iterator iterator = advertisements.iterator(); iterator.hasNext();) {
            final Declaration declaration = (Declaration) iterator.next();
            // Each declaration is written to the store before it is recorded. Declarations that
            // are equal collapse into one entry in the attached set.
            store.addPair(declaration, issue);
            attached.add(declaration);

            // Cancellation is checked after each link, so the current advertisement is always
            // linked and recorded before the step stops. The closing status message is skipped in
            // that case.
            if (isCancelled()) {
                return params;
            }
        }
        firePropertyChange(messageProperty, null, "готово");
        return params;
    }
}
