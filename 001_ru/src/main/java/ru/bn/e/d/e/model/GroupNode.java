/*
 * Tree node for one publication, holding its name as user object; rename always refuses by
 * returning false.
 */
package ru.bn.e.d.e.model;

/**
 * Узел дерева - издание
 */
public final class GroupNode extends BaseTreeNode
{

    public GroupNode(CatalogTreeModel m, String publication)
    {
        super(m);
        setUserObject(publication);
    }

    public final boolean rename(String name)
    {
        return false;
    }

    public final String getName()
    {
        return (String)getUserObject();
    }
}
