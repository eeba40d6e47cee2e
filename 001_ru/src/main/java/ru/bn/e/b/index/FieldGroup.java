/*
 * Names a set of items with optional sub-items. RecordValidator treats a group without sub-items
 * as an error group and a group with sub-items as corrections.
 */
package ru.bn.e.b.index;

import java.util.Collection;
import java.util.HashSet;

public final class FieldGroup {
    private Collection items = new HashSet();
    private Collection subItems;
    private String name;

    public FieldGroup(Collection items, String name) {
        // Items are copied into a HashSet, so duplicates collapse and the caller's collection
        // stays separate.
        this.items.addAll(items);
        this.name = name;
    }

    public FieldGroup(Collection items, String name, Collection subItems) {
        this(items, name);
        this.subItems = subItems;
    }

    public final Collection getItems() {
        return items;
    }

    public final String getName() {
        return name;
    }

    public final Collection getSubItems() {
        return subItems;
    }
}
