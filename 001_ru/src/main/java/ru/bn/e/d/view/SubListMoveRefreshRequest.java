/*
 * Setting change named "orderRefresh" sent after an entry moves up or down in the printed
 * sub-list; its argument is that sub-list's keys in their current order.
 */
package ru.bn.e.d.view;

import java.util.LinkedList;
import java.util.List;

import ru.bn.gui.components.sublistselector.SubListSelector;

final class SubListMoveRefreshRequest implements SettingChange {
    private final SubListSelector selector;

    SubListMoveRefreshRequest(ColumnSubListListener newListener,
                              SubListSelector newSelector) {
        selector = newSelector;
    }

    @Override
    public final Object[] arguments() {
        // Keys are collected when arguments() runs; e.g. entries with keys a, c, b after a move
        // give the list [a, c, b].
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
