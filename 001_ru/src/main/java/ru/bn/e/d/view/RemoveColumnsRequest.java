/*
 * Turns a selector event for columns moved to the rest list into the "columnsSubListRemove"
 * setting change, whose single argument is a list of the moved columns' keys in event order.
 */
package ru.bn.e.d.view;

import java.util.LinkedList;
import java.util.List;

import ru.bn.gui.components.sublistselector.SubListSelectorEvent;

final class RemoveColumnsRequest implements SettingChange {
    private final SubListSelectorEvent event;

    RemoveColumnsRequest(ColumnSubListListener newListener,
                         SubListSelectorEvent newEvent) {
        event = newEvent;
    }

    @Override
    public final Object[] arguments() {
        Object eventObject = event.getObjects();
        List modelObject = new LinkedList();

        // Every event object must be a ColumnEntry; the keys go into a new list, and the event's
        // own list is not changed here.
        for (Object anEventObject : (List) eventObject) {
            ColumnEntry element = (ColumnEntry) anEventObject;
            modelObject.add(element.getKey());
        }

        return new Object[] { modelObject };
    }

    @Override
    public final String eventName() {
        return "columnsSubListRemove";
    }
}
