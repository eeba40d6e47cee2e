/*
 * Leaf tree node for one rubric of an edition, holding the Rubric as user object and a count shown
 * as title, colon, count.
 */
package ru.bn.e.d.e.model;

import ru.bn.e.b.index.Rubric;

public final class ItemNode extends BaseTreeNode
{
    private int count = 0;

    public final void increment()
    {
        count++;
    }

    public final void decrement()
    {
        count--;
    }

    public ItemNode(CatalogTreeModel m, String publication, String edition, Rubric object)
    {
        super(m);
        setUserObject(object);
        // The starting count comes from the repository for this publication, edition and rubric;
        // increment and decrement adjust it afterwards.
        this.count = m.catalog.getPairCount(publication, edition, object.getName());
        setAllowsChildren(false);
    }

    public final String toString()
    {
        StringBuilder builder = new StringBuilder(50);
        builder.append(((Rubric)getUserObject()).getTitle());
        builder.append(": ");
        builder.append(count);
        return builder.toString();
    }

    public final boolean rename(String name)
    {
        return false;
    }

    public final String getNumber()
    {
        return ((Rubric)getUserObject()).getName();
    }
}
