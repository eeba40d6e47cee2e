/*
 * Right after columns are added to the sub list, sends the whole current sub list as a
 * sortOrderRefresh change.
 */
package ru.bn.e.d.view;

import java.util.LinkedList;
import java.util.List;

import ru.bn.gui.components.sublistselector.SubListSelector;

final class SubListRefreshCommand implements SettingChange
{

    private final SubListSelector selector;

    SubListRefreshCommand(final SubListSelectorHandler handler, final SubListSelector selector)
    {
        this.selector = selector;
    }

    @Override
    public final String eventName()
    {
        return "sortOrderRefresh";
    }

    @Override
    public final Object[] arguments()
    {
        // Read when arguments is called, in sub-list order. Each entry must be a ColumnEntry.
        final List subList = this.selector.getSubList();
        final LinkedList keys = new LinkedList();
        for (final Object object : subList) {
            final String key = ((ColumnEntry)object).getKey();
            keys.add(key);
        }
        return new Object[] { keys };
    }
}
