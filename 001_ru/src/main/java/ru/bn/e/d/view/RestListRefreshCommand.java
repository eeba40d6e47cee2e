/*
 * After columns leave the sort list, sends the selector's current sub list as a sortOrderRefresh
 * change, with the same name and argument shape as the other refresh commands.
 */
package ru.bn.e.d.view;

import java.util.LinkedList;
import java.util.List;

import ru.bn.gui.components.sublistselector.SubListSelector;

final class RestListRefreshCommand implements SettingChange
{

    private final SubListSelector selector;

    RestListRefreshCommand(final SubListSelectorHandler handler, final SubListSelector selector)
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
        // Reads the selector's sub list when arguments is called, so the keys match its contents
        // at that moment. Each entry must be a ColumnEntry.
        final List subList = this.selector.getSubList();
        final LinkedList keys = new LinkedList();
        for (final Object object : subList) {
            final String key = ((ColumnEntry)object).getKey();
            keys.add(key);
        }
        return new Object[] { keys };
    }
}
