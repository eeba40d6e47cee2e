/*
 * Setting change named "orderRefresh" sent after columns move to the rest list. Its argument is
 * the keys of the selector's printed sub-list in list order, read when arguments() runs.
 */
package ru.bn.e.d.view;

import java.util.LinkedList;
import java.util.List;

import ru.bn.gui.components.sublistselector.SubListSelector;

final class RestListRefreshRequest implements SettingChange {
    private final SubListSelector selector;

    RestListRefreshRequest(ColumnSubListListener newListener,
                           SubListSelector newSelector) {
        selector = newSelector;
    }

    @Override
    public final Object[] arguments() {
        // Reads the sub-list, not the rest list, so the handler gets the order of the columns that
        // are still printed.
        List sublist = selector.getSubList();
        List objects = new LinkedList();

        for (Object aSublist : sublist) {
            ColumnEntry element = (ColumnEntry) aSublist;
            objects.add(element.getKey());
        }

        return new Object[] { objects };
    }

    @Override
    public final String eventName() {
        return "orderRefresh";
    }
}
