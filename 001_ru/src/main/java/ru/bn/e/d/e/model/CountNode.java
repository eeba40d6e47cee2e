package ru.bn.e.d.e.model;

/**
 * узел дерева, содержащий номер издания и количество объявлений в нём
 */
public final class CountNode extends BaseTreeNode
{
    /** количество объявлений в номере */
    private int count;

    /**
     * Holds an edition name and the number of items in it; for example, name "A" with count 3
     * shows as "A: 3".
     */
    public CountNode(CatalogTreeModel catalog, String editionName, int count)
    {
        super(catalog);
        setUserObject(editionName);
        this.count = count;
    }

    /**
     * переименование узла
     * @param name новое наименование
     * @return признак выполненного переименования
     */
    public final boolean rename(String name)
    {
        // Always succeeds, so a rename of an edition in the tree always notifies listeners.
        setUserObject(name);
        return true;
    }


    public final String getName()
    {
        return (String)getUserObject();
    }


    public final String toString()
    {
        StringBuilder string = new StringBuilder(10);
        string.append((String)getUserObject());
        string.append(": ");
        string.append(count);
        return string.toString();
    }


    public final void increment()
    {
        count++;
    }


    public final void decrement()
    {
        // There is no lower bound; more decrements than items give a negative count.
        count--;
    }
}
