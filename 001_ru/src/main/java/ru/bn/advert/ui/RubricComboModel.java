/*
 * Offers a Swing combo box the rubrics of the current issue whose names appear in the browse
 * settings' list for a given property type and deal type, followed by one null entry meaning no
 * rubric. The item list is built once in the constructor and after that is only read by index. The
 * selection is kept in its own field, apart from the list.
 */
package ru.bn.advert.ui;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataListener;

import ru.bn.e.conversion.Catalog;
import ru.bn.e.conversion.RubricsBrowseSettings;
import ru.bn.e.b.index.Rubric;

/**
 * Combo box model for choosing a rubric of the current issue.
 * The offered rubric names are taken from the browse settings for the property and deal type.
 */
final class RubricComboModel implements ComboBoxModel {
    private List items;
    private Rubric selected;
    private Collection listeners = new HashSet();

    public RubricComboModel(final DatabaseSearchDialog databaseSearchDialog
            , final String propertyType
            , final String dealType
            , final RubricsBrowseSettings browseSettings
    ) {
        System.err.println("#####");
        items = new LinkedList();
        System.err.println("rub " + propertyType + " " + dealType + " " + browseSettings);
        // When the settings have no name list for this combination (null), no rubric is added, so
        // the model holds only the trailing null entry and getSize returns 1.
        final List list = browseSettings.getRubricNames(propertyType, dealType);
        if (list != null) {
            final Catalog catalog = databaseSearchDialog.getContext().getCurrentIssue();
            // Order follows the current issue's listItems iteration. A rubric is kept when its
            // name is in the list, so two rubrics with the same name both appear.
            for (final Iterator iterator = catalog.listItems().iterator(); iterator.hasNext();) {
                Rubric rubric = (Rubric) iterator.next();
                if (list.contains(rubric.getName())) items.add(rubric);
            }
        }
        // empty entry: no rubric chosen
        final Rubric temp = null;
        // The null entry always comes last. With two matching rubrics the items are [r1, r2, null]
        // and getSize returns 3.
        items.add(temp);
    }

    @Override
    public final Object getElementAt(int index) {
        return items.get(index);
    }

    @Override
    public final int getSize() {
        return items.size();
    }

    @Override
    public final Object getSelectedItem() {
        return this.selected;
    }

    @Override
    public final void setSelectedItem(Object anItem) {
        // A non-null item that is not a Rubric throws ClassCastException here. Null is accepted
        // and clears the selection.
        this.selected = (Rubric) anItem;
    }

    @Override
    public final void addListDataListener(final ListDataListener listDataListener) {
        // Listeners are kept in a HashSet, so adding the same listener twice registers it once.
        listeners.add(listDataListener);
    }

    @Override
    public final void removeListDataListener(final ListDataListener listDataListener) {
        listeners.remove(listDataListener);
    }


}
