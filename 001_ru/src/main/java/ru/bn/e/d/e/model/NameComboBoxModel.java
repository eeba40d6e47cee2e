/*
 * Combo box model listing the issue names of one periodical, newest first, which keeps the
 * selected name itself instead of using DefaultComboBoxModel's storage.
 */
package ru.bn.e.d.e.model;

import ru.bn.e.b.index.Issue;
import ru.bn.e.b.index.Periodical;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

/**
 * Выпадающий список с листом номеров изданий
 */
public class NameComboBoxModel extends DefaultComboBoxModel
{

    /** Список названий номеров издания */
    private List names = new ArrayList();
    /** Выбраное значение */
    private String selectedName;
    /** издание, чьи номера перечисляются в этом комбобоксе */
    private Periodical catalog;


    public NameComboBoxModel(Periodical catalog)
    {
        this.catalog = catalog;
        if(null != catalog)
        {
            Collection issues = catalog.getIssues();
            List list = new LinkedList(issues);
            // Issues sort by date in descending order, so the latest issue is at index 0.
            Collections.sort(list, ValueComparator.descending());

            for(Iterator iterator = list.iterator(); iterator.hasNext();)
            {
                Issue issue = (Issue) iterator.next();
                names.add(issue.getName());
            }
        }
    }

    public void setSelectedItem(Object item)
    {
        // Any String is accepted as the selection, even one not in the list; the type check runs
        // only with assertions enabled.
        assert item instanceof String : "переданный на установку объект - не Issue";
        selectedName = (String)item;
    }

    public Object getSelectedItem()
    {
        return selectedName;
    }

    public int getSize()
    {
        // With no periodical the model reports no entries.
        if(null == catalog)
        {
            return 0;
        }
        return names.size();
    }

    public Object getElementAt(int index)
    {
        return names.get(index);
    }
}
