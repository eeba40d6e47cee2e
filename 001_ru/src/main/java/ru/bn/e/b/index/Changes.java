/*
 * Collects FieldGroup change records in the order they are added, keeping duplicates. getEntries
 * returns a read-only live view, so entries added later show through it, and addAllEntries appends
 * every element of the collection it is given.
 */
package ru.bn.e.b.index;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class Changes {
    private List entries = new LinkedList();

    public final void addField(Collection fields, String description) {
        addEntry(new FieldGroup(fields, description));
    }

    /**
     * Возвращает список записей об изменениях.
     */
    public final Collection getEntries() {
        return Collections.unmodifiableList(entries);
    }

    /**
     * Добавляет запись об изменении.
     * 
     * @param subentry
     *            Добавляемая запись.
     */
    public final void addEntry(FieldGroup subentry) {
        entries.add(subentry);
    }

    public final void addAllEntries(Collection subentries) {
        entries.addAll(subentries);
    }
}
