/*
 * Setting change named "orderRefresh" sent after columns join the printed sub-list, carrying that
 * sub-list's keys in list order.
 */
package ru.bn.e.d.view;

import java.util.LinkedList;
import java.util.List;

import ru.bn.gui.components.sublistselector.SubListSelector;

final class SubListRefreshRequest implements SettingChange {
    private final SubListSelector selector;

    SubListRefreshRequest(ColumnSubListListener newListener,
                          SubListSelector newSelector) {
        selector = newSelector;
    }

    @Override
    public final Object[] arguments() {
        List sublist = selector.getSubList();
        List objects = new LinkedList();

        // Each element must be a ColumnEntry; two other refresh requests share this event name and
        // build the same kind of argument.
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
