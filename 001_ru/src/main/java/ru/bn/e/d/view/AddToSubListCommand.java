/*
 * Turns a sub-list selector event into a setting change named sortSubListAdd, whose single
 * argument is the list of column keys carried by the event.
 */
package ru.bn.e.d.view;

import java.util.LinkedList;
import java.util.List;

import ru.bn.gui.components.sublistselector.SubListSelectorEvent;

final class AddToSubListCommand implements SettingChange
{

    private final SubListSelectorEvent event;

    AddToSubListCommand(final SubListSelectorHandler handler, final SubListSelectorEvent event)
    {
        this.event = event;
    }

    @Override
    public final String eventName()
    {
        return "sortSubListAdd";
    }

    @Override
    public final Object[] arguments()
    {
        // Keys are read when arguments is called, in the event's order. An empty event gives an
        // empty list, and a non-ColumnEntry object throws ClassCastException.
        final List objects = this.event.getObjects();
        final LinkedList keys = new LinkedList();
        for (final Object object : objects) {
            final String key = ((ColumnEntry)object).getKey();
            keys.add(key);
        }
        return new Object[] { keys };
    }
}
