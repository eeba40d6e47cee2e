/*
 * Setting change named "notPrintedColumnSelected" that carries the key of the first entry in a
 * selector event.
 */
package ru.bn.e.d.view;

import java.util.List;

import ru.bn.gui.components.sublistselector.SubListSelectorEvent;

final class NotPrintedColumnSelectedRequest implements SettingChange {
    private final SubListSelectorEvent event;

    NotPrintedColumnSelectedRequest(ColumnSubListListener newListener,
                                    SubListSelectorEvent newEvent) {
        event = newEvent;
    }

    @Override
    public final Object[] arguments() {
        // Only the first object counts; an empty list throws IndexOutOfBoundsException, and an
        // element that is not a ColumnEntry throws ClassCastException.
        Object firstElement = ((List) event.getObjects()).
                              get(0);
        ColumnEntry element = (ColumnEntry) firstElement;

        return new Object[] { element.getKey() };
    }

    @Override
    public final String eventName() {
        return "notPrintedColumnSelected";
    }
}
