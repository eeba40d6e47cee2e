/*
 * Root node of the catalog tree, labelled by the given string; rename always returns false.
 */
package ru.bn.e.d.e.model;

public final class RootNode extends BaseTreeNode
{

    public RootNode(CatalogTreeModel m, String string)
    {
        super(m);
        super.setUserObject(string);
    }

    public final boolean rename(String name)
    {
        return false;
    }
}
