/*
 * Listens to the sort-column selector, turns each of its events into setting changes for the
 * settings panel's tab controller, and keeps two option check boxes in step. Moving columns
 * between the lists clears and disables both boxes, then sends the move followed by a full
 * sort-order refresh; reordering sends only the refresh. Selecting a column loads both boxes from
 * that column's stored attributes, enables them only for sort-list columns, and reports which list
 * the click was in.
 */
package ru.bn.e.d.view;

import javax.swing.JCheckBox;

import ru.bn.e.b.index.Rubric;
import ru.bn.gui.components.sublistselector.SubListSelector;
import ru.bn.gui.components.sublistselector.SubListSelectorEvent;
import ru.bn.gui.components.sublistselector.SubListSelectorListener;

final class SubListSelectorHandler implements SubListSelectorListener
{

    private PrintSettingsPanel owner;
    private final SubListSelector selector;
    private final JCheckBox reverseBox;
    private final JCheckBox showSeparatelyBox;
    private final Rubric catalog;

    SubListSelectorHandler(final PrintSettingsPanel owner, final JCheckBox firstBox, final JCheckBox secondBox, final SubListSelector selector, final Rubric rubric)
    {
        this.owner = owner;
        this.reverseBox = firstBox;
        this.showSeparatelyBox = secondBox;
        this.selector = selector;
        this.catalog = rubric;
    }

    /**
     * Event types are matched by exact string. Any type not handled below is ignored, and a null
     * type throws NullPointerException.
     */
    public final void update(final SubListSelectorEvent event)
    {
        final String eventType = event.getEventType();
        if (eventType.equals("move to subList")) {
            final AddToSubListCommand addCommand = new AddToSubListCommand(this, event);
            // After a move the options are cleared and locked until a column is selected again.
            this.reverseBox.setSelected(false);
            this.reverseBox.setEnabled(false);
            this.showSeparatelyBox.setSelected(false);
            this.showSeparatelyBox.setEnabled(false);
            // The move is sent before the refresh, so the controller sees the changed membership
            // before it sees the full order.
            this.owner.tabController.handleChange(addCommand);
            final SubListRefreshCommand refreshCommand = new SubListRefreshCommand(this, this.selector);
            this.owner.tabController.handleChange(refreshCommand);
        }
        else if (eventType.equals("move to rest list")) {
            final RemoveFromSubListCommand removeCommand = new RemoveFromSubListCommand(this, event);
            this.reverseBox.setSelected(false);
            this.reverseBox.setEnabled(false);
            this.showSeparatelyBox.setSelected(false);
            this.showSeparatelyBox.setEnabled(false);
            this.owner.tabController.handleChange(removeCommand);
            final RestListRefreshCommand refreshCommand = new RestListRefreshCommand(this, this.selector);
            this.owner.tabController.handleChange(refreshCommand);
        }
        else if (!eventType.equals("move up") && !eventType.equals("move down")) {
            if (eventType.equals("selection in subList")) {
                // getSelectedSubObject must return a ColumnEntry, whose key is used to look up the
                // stored attributes.
                final String key = ((ColumnEntry)this.selector.getSelectedSubObject()).getKey();
                this.catalog.getName();
                final String reverse = this.owner.getColumnAttribute(key, "reverse");
                this.showSeparatelyBox.setSelected(false);
                // Only the exact string "true" ticks a box. A missing attribute (null) or any
                // other value leaves the box cleared.
                if (reverse != null && reverse.equals("true")) {
                    this.showSeparatelyBox.setSelected(true);
                }
                // Enabled for sort-list columns; the rest-list branch below disables the boxes
                // instead.
                this.showSeparatelyBox.setEnabled(true);
                final String showSeparately = this.owner.getColumnAttribute(key, "showSeparately");
                this.reverseBox.setSelected(false);
                if (showSeparately != null && showSeparately.equals("true")) {
                    this.reverseBox.setSelected(true);
                }
                this.reverseBox.setEnabled(true);
                final SortingColumnSelectedCommand selectedCommand = new SortingColumnSelectedCommand(this, event);
                this.owner.tabController.handleChange(selectedCommand);
            }
            else if (eventType.equals("selection in rest list")) {
                // columns outside the sort list show their flags read-only
                final String key = ((ColumnEntry)this.selector.getSelectedRestObject()).getKey();
                this.catalog.getName();
                final String reverse = this.owner.getColumnAttribute(key, "reverse");
                this.showSeparatelyBox.setSelected(false);
                if (reverse != null && reverse.equals("true")) {
                    this.showSeparatelyBox.setSelected(true);
                }
                this.showSeparatelyBox.setEnabled(false);
                final String showSeparately = this.owner.getColumnAttribute(key, "showSeparately");
                this.reverseBox.setSelected(false);
                if (showSeparately != null && showSeparately.equals("true")) {
                    this.reverseBox.setSelected(true);
                }
                this.reverseBox.setEnabled(false);
                final NotSortingColumnSelectedCommand selectedCommand = new NotSortingColumnSelectedCommand(this, event);
                this.owner.tabController.handleChange(selectedCommand);
            }
        }
        else {
            // Moving up or down changes only the order, so no add or remove change is sent, just
            // the refresh of the whole sub list.
            final SubListOrderRefreshCommand orderCommand = new SubListOrderRefreshCommand(this, this.selector);
            this.owner.tabController.handleChange(orderCommand);
        }
    }
}
