/*
 * Reports a click on a column outside the sort list as notSortingColumnSelected, with that
 * column's key.
 */
package ru.bn.e.d.view;

import java.util.List;

import ru.bn.gui.components.sublistselector.SubListSelectorEvent;

final class NotSortingColumnSelectedCommand implements SettingChange
{

    private final SubListSelectorEvent event;

    NotSortingColumnSelectedCommand(final SubListSelectorHandler handler, final SubListSelectorEvent event)
    {
        this.event = event;
    }

    @Override
    public final String eventName()
    {
        return "notSortingColumnSelected";
    }

    @Override
    public final Object[] arguments()
    {
        final List objects = this.event.getObjects();
        // Only the first event object is used. An empty list throws IndexOutOfBoundsException.
        final Object key = ((ColumnEntry)objects.get(0)).getKey();
        return new Object[] { key };
    }
}
