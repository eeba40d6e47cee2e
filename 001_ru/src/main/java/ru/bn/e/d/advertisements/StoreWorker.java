/*
 * Saves declarations and links each one to its pairs in the repository, reporting running totals
 * as it goes. Each input element is a Pair: the first value is the declaration and the second is a
 * collection of pairs to link it to. Unlike the other workers in this package, it reports isReady
 * as true. The result is the number of newly added declarations.
 */
package ru.bn.e.d.advertisements;

import java.util.Collection;
import java.util.Iterator;

import ru.bn.e.d.model.Repository;
import ru.bn.e.b.index.AddResult;
import ru.bn.e.b.index.AddStatus;
import ru.bn.e.b.index.Declaration;
import ru.bn.phone.Pair;
import ru.bn.task.TaskWorker;

/**
 * stores declarations together with their pairs
 */
public final class StoreWorker extends TaskWorker {
    private Collection items;
    private Repository store;

    public StoreWorker(final Collection declarations, final Repository repository) {
        this.items = declarations;
        this.store = repository;
    }

    /**
     * derive result from stats
     *
     * @return Russian text similar to 'saved: 100, updated:27'
     */
    private static String formatStats(int total, int updated) {
        // Example: total 100 and updated 27 yields the saved label with 100, then the updated
        // label with 27.
        StringBuilder builder = new StringBuilder(50);
        builder.append("Сохранено: ");
        builder.append(total);
        builder.append(".  Обновлено: ");
        builder.append(updated);
        return builder.toString();
    }

    @Override
    public final boolean isReady() {
        return true;
    }

    @Override
    public final boolean isCancellable() {
        return true;
    }

    @Override
    protected final Object doInBackground() {
        AddResult result;
        int updateCount = 0;
        int addCount = 0;
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            final Pair item = (Pair) iterator.next();
            Declaration declaration = (Declaration) item.getFirst();
            // A FAILED status skips linking, counting and progress for this item.
            result = store.saveObject(declaration, false);
            if (!result.getStatus().equals(AddStatus.FAILED)) {
                // The operation id of the saved item is copied onto the input declaration before
                // its pairs are linked to it.
                declaration.setOperationId(result.getItem().getOperationId());
                final Collection phones = (Collection) item.getSecond();
                for (Iterator iterator2 = phones.iterator(); iterator2.hasNext();) {
                    final Pair pair = (Pair) iterator2.next();
                    store.addPair(declaration, pair);
                }
                // OVERWRITED and UPDATED count as updates. Any other status that is not FAILED
                // counts as an addition.
                if (result.getStatus().equals(AddStatus.OVERWRITED)
                        || result.getStatus().equals(AddStatus.UPDATED))
                    updateCount++;
                else
                    addCount++;
                firePropertyChange(messageProperty, null, formatStats(addCount, updateCount));
                // The percentage of all items saved so far, in integer arithmetic: 3 successes out
                // of 8 gives 300 / 8 = 37. Failed items never raise it, so it can end below 100.
                // An empty collection never reaches this line, so no division by zero occurs.
                firePropertyChange(progressProperty, null, (addCount + updateCount) * 100 / items.size());
            }
            // Checked after every item, failed ones included. The current item is always finished
            // first, and the stop message carries the totals so far.
            if (isCancelled()) {
                firePropertyChange(messageProperty, null, "Процесс прерван. " + formatStats(addCount, updateCount));
                break;
            }
        }
        // Only additions are returned. Updates appear only in the fired messages.
        return addCount;
    }
}
