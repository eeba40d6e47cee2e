/*
 * Deletes from the repository each declaration yielded by a supplied iterator, in the background.
 * The iterator is consumed as it goes, so one instance can serve only one run. Cancellation stops
 * the loop before the next item and leaves the remaining declarations in place. The result is
 * always null.
 */
package ru.bn.e.d.advertisements;

import java.util.Iterator;

import ru.bn.e.d.model.Repository;
import ru.bn.e.b.index.Declaration;
import ru.bn.task.TaskWorker;

public final class BulkSaveWorker extends TaskWorker {
    private Iterator items;
    private Repository store;

    public BulkSaveWorker(final Iterator iterator, final Repository repository) {
        this.items = iterator;
        this.store = repository;
    }

    @Override
    protected final Object doInBackground() {
        while (items.hasNext() && !isCancelled()) {
            final Declaration declaration = (Declaration) items.next();
            store.deleteObject(declaration);
        }
        return null;
    }

    @Override
    public final boolean isCancellable() {
        return true;
    }

    @Override
    public final boolean isReady() {
        return false;
    }

}
