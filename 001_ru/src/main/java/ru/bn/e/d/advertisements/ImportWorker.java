/*
 * Imports a stream of declarations into the repository and sorts each record into one of several
 * groups: inserted, updated, outdated, erroneous, or qualified for deletion. Every declaration it
 * writes is linked to the selected items. Each record is first converted by the store, and records
 * rated BAD are only collected. With useQualifier on, a record whose qualifier field equals "У"
 * (ignoring case) takes the deletion path. Any other record is inserted, or, when a stored match
 * exists, updated unless it is older. Call setSelected and setUseQualifier before the run. A
 * ProgressCounts snapshot is fired after each record, and the collected groups are returned at the
 * end.
 */
package ru.bn.e.d.advertisements;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import ru.bn.e.d.model.Repository;
import ru.bn.e.conversion.ConversionResult;
import ru.bn.e.conversion.ValidationState;
import ru.bn.e.b.exceptions.FormatException;
import ru.bn.e.b.index.Declaration;
import ru.bn.e.b.index.FieldNode;
import ru.bn.e.b.iterators.RecordIterator;
import ru.bn.task.TaskWorker;

/**
 * Check for duplicates and updated entries. Find the newest entry.
 */
public final class ImportWorker extends TaskWorker {
    private boolean useQualifier;
    /**
     * Items that every written declaration is paired with. setSelected replaces the contents
     * wholesale.
     */
    private java.util.Collection selected = new HashSet();
    /**
     * Holds at most one declaration per equal key, the newest qualified one seen so far. Its size
     * is reported as the deleted count.
     */
    private java.util.Collection seen = new HashSet(); //declarations marked with the qualifier
    /**
     * Maps a declaration's changed-values key to the newest declaration written under that key in
     * this run. Its size is reported as the updated count.
     */
    private Map entriesByKey = new HashMap();
    private RecordIterator source; //incoming stream

    private Repository store;

    public ImportWorker(final RecordIterator source1, final Repository mdr) {
        source = source1;
        store = mdr;
    }


    @Override
    public final boolean isCancellable() {
        return true;
    }

    @Override
    public final boolean isReady() {
        return false;
    }

    /**
     * A linear scan that returns the element of seen equal to the argument. That element may be a
     * different instance with different content. Returns null when nothing matches.
     */
    private Declaration findSeen(final Declaration declaration) {
        for (final Iterator iterator = seen.iterator(); iterator.hasNext();) {
            final Declaration decl = (Declaration) iterator.next();
            if (decl.equals(declaration)) return decl;
        }
        return null;
    }

    /**
     * Three-valued result: null when either declaration has no modified field, and true only when
     * first's modified compares lower than second's. Every caller treats null like false, so a
     * declaration without a date is handled as the newer one.
     */
    private static Boolean isOlderThan(final Declaration first, final Declaration second) {
        final FieldNode modifiedA = first.getFieldByName("modified");
        final FieldNode modifiedB = second.getFieldByName("modified");
        if (modifiedA == null || modifiedB == null) return null;
        if (modifiedA.compareTo(modifiedB) < 0) return true;
        else return false;
    }

    /**
     * The contents are copied, so later changes to the caller's collection do not reach the run. A
     * null argument leaves the selection empty.
     */
    public final void setSelected(java.util.Collection selectedList) {
        selected.clear();
        if (selectedList != null) selected.addAll(selectedList);
    }

    public final void setUseQualifier(final boolean getQuali) {
        useQualifier = getQuali;
    }

    @Override
    protected final Object doInBackground() throws FormatException {
        ProgressCounts counts = new ProgressCounts(this);
        Declaration declaration;
        Declaration item;
        Collection erroneous = new LinkedList();
        int saved = 0;
        Collection outdated = new LinkedList();
        int counter = 0;
        // A working copy of the selection. It collects the listeners of the declaration written in
        // the current iteration, and those are then paired with the stored item.
        java.util.Collection selectedList = new LinkedList(this.selected);

        while (source.hasNext() && !isCancelled()) {
            declaration = (Declaration) source.next();
            counter++;
            firePropertyChange(messageProperty, null, "Обработано " + counter + " объявлений");
            ConversionResult conversionResult = store.convertSecond(declaration);
            final ValidationState state = conversionResult.getState();
            item = null;
            // Trimmed back each record to the items that are also in selected. This stops
            // listeners added for the previous written declaration from carrying over to the next
            // one.
            selectedList.retainAll(selected);
            declaration.addListeners(selectedList);
            if (state.equals(ValidationState.BAD)) {
                erroneous.add(declaration);
            } else {
                boolean quali = false;
                if (useQualifier) {
                    FieldNode quElement = declaration.getFieldByName("qualifier");
                    if (quElement != null) {
                        String quString = quElement.getTextValue();
                        if (quString.equalsIgnoreCase("У"))
                            quali = true;
                    }
                }
                if (quali) {
                    // A qualified declaration not in the store is only listed as outdated; one
                    // already stored is kept in seen, with the older one moved to outdated.
                    if (store.containsObject(declaration)) {
                        if (seen.contains(declaration)) {
                            Declaration maxModified = findSeen(declaration);
                            // Example: seen holds an equal declaration modified at 5. A record
                            // modified at 3 is older, so it goes to outdated and seen is
                            // unchanged. A record modified at 7 sends the 5 to outdated, takes its
                            // place in seen, and causes the store's matching object to be deleted.
                            Boolean isOlder = isOlderThan(declaration, maxModified);
                            if (isOlder != null && isOlder) outdated.add(declaration);
                            else {
                                outdated.add(maxModified);
                                seen.remove(maxModified);
                                seen.add(declaration);
                                store.deleteObject(store.resolveObject(declaration));
                            }
                        } else {
                            // First qualified sighting of this key: remember it and remove the
                            // matching stored object.
                            seen.add(declaration);
                            store.deleteObject(store.resolveObject(declaration));
                        }
                    } else {
                        // A qualified record with no stored counterpart is only listed as
                        // outdated. Nothing is deleted.
                        outdated.add(declaration);
                    }
                } else {
                    // Unqualified path: look up the stored counterpart. A record older than it
                    // goes to outdated and nothing is written.
                    Declaration stored = store.resolveObject(declaration);
                    if (stored != null) {
                        Boolean isOlder = isOlderThan(declaration, stored);
                        if (isOlder != null && isOlder)
                            outdated.add(declaration);
                        else {
                            // Within this run only the newest per key is written; the other one
                            // goes to outdated.
                            if (entriesByKey.containsKey(declaration.getChangedValues())) {
                                Declaration added = (Declaration) entriesByKey.get(declaration.getChangedValues());
                                isOlder = isOlderThan(declaration, added);
                                if (isOlder != null && isOlder) outdated.add(declaration);
                                else {
                                    outdated.add(added);
                                    entriesByKey.put(declaration.getChangedValues(), declaration);
                                    // The updated item is kept so that it can be paired with the
                                    // selection once the branches are done.
                                    item = store.updateObject(declaration).getItem();
                                    selectedList.addAll(declaration.getListeners());
                                }
                            } else {
                                entriesByKey.put(declaration.getChangedValues(), declaration);
                                item = store.updateObject(declaration).getItem();
                                selectedList.addAll(declaration.getListeners());
                            }
                        }
                    } else {
                        // With no stored counterpart the record is inserted. Only this branch
                        // increments saved, so saved counts new records, while updates are counted
                        // through the size of entriesByKey.
                        item = store.insertObjectSafely(declaration).getItem();
                        selectedList.addAll(declaration.getListeners());
                        saved++;
                    }
                }
            }
            // item stays null for erroneous, outdated and qualified records, so only inserted or
            // updated records are paired with the selection.
            if (item != null) {
                store.addPairs(item, selectedList);
            }
            // The same ProgressCounts object is overwritten and fired after every record,
            // erroneous ones included. A listener that keeps the reference will see it change.
            counts.setTotal(saved);
            counts.setUpdated(entriesByKey.size());
            counts.setErroneous(erroneous.size());
            counts.setDeleted(seen.size());
            counts.setOutdated(outdated.size());
            firePropertyChange(progressProductProperty, null, counts);
        }
        // The cancel message is fired after the loop, and the collections gathered up to the stop
        // are still returned.
        if (this.isCancelled()) {
            firePropertyChange(messageProperty, null, "Процесс прерван.");
        }
        // Called once the loop ends, whether it ran to the end of the source or was cancelled.
        source.run();
        // Returns saved as a count, the newest declaration per key as the updated group, and the
        // outdated, erroneous and qualified (seen) groups.
        return new AdvertisementCollections(saved
                , entriesByKey.values()
                , outdated
                , erroneous, seen);
    }
}
