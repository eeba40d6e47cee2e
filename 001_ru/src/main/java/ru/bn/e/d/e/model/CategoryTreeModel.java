/*
 * Builds a fixed Swing tree of adverts once, at construction. The root holds one node per realty
 * type, and each type node has a buy/sell group and a rent group; each advert of that type becomes
 * a leaf under one of the two groups. The TreeModel methods then read this prebuilt
 * DefaultMutableTreeNode structure, casting every node argument to that class. The static helpers
 * turn selected tree paths back into Rubric adverts and ignore the root, type and group nodes.
 */
package ru.bn.e.d.e.model;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import ru.bn.access.RubricRepository;
import ru.bn.e.conversion.Catalog;
import ru.bn.e.conversion.CaseInsensitiveKey;
import ru.bn.e.conversion.CaseInsensitiveName;
import ru.bn.e.b.index.Rubric;

public final class CategoryTreeModel implements TreeModel {
    private DefaultMutableTreeNode root;
    private Collection listeners = null;
    private Catalog provider = null;
    private RubricRepository categories;

    public CategoryTreeModel(Catalog provider, RubricRepository rubricRepository) {
        this.listeners = new HashSet();
        this.provider = provider;
        this.categories = rubricRepository;
        // This must run last, because buildCategoryNode reads provider, which is assigned on the
        // lines above.
        this.root = this.buildTree();
    }

    private DefaultMutableTreeNode buildTree() {
        // инстанцируем корень
        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("рубрики", true);
        // список всех жилых объектов
        RubricRepository repository = this.categories;
        // Realty types come from a static call on the repository class, and the order of its
        // iteration becomes the order of the type nodes under the root.
        Iterator realtyIter = RubricRepository.getAllRealtyTypes().iterator();

        while(realtyIter.hasNext()) {
            CaseInsensitiveName realty = (CaseInsensitiveName)realtyIter.next();
            rootNode.add(this.buildCategoryNode(realty));
        }

        return rootNode;
    }

    /**
     * Scans the full list from provider.listItems() again for each realty type, so an advert whose
     * kind matches none of the types appears nowhere in the tree.
     */
    private MutableTreeNode buildCategoryNode(CaseInsensitiveName realty) {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(realty);
        // два нода
        // продам/куплю
        DefaultMutableTreeNode purchaseAdvert = new DefaultMutableTreeNode("продам/куплю");
        root.add(purchaseAdvert);
        // сдам/сниму
        DefaultMutableTreeNode rentAdvert = new DefaultMutableTreeNode("сдам/сниму");
        root.add(rentAdvert);
        // все объявления
        List allAdvertsList = this.provider.listItems();
        CaseInsensitiveKey buyKey = new CaseInsensitiveKey("куплю");
        CaseInsensitiveKey sellKey = new CaseInsensitiveKey("продам");
        Iterator allAdvertsIter = allAdvertsList.iterator();

        while(allAdvertsIter.hasNext()) {
            Rubric advert = (Rubric)allAdvertsIter.next();
            if (advert.getKind().equals(realty)) {
                // Only the operations "куплю" and "продам" go to the buy/sell group; any other
                // operation, such as "сдам", lands in the rent group.
                if (!advert.getOperation().equals(buyKey) && !advert.getOperation().equals(sellKey)) {
                    rentAdvert.add(new DefaultMutableTreeNode(advert));
                } else {
                    purchaseAdvert.add(new DefaultMutableTreeNode(advert));
                }
            }
        }

        return root;
    }

    public final Object getChild(Object parent, int index) {
        return ((DefaultMutableTreeNode)parent).getChildAt(index);
    }

    public final int getChildCount(Object parent) {
        return ((DefaultMutableTreeNode)parent).getChildCount();
    }

    /**
     * DefaultMutableTreeNode.getIndex gives -1 when target is not a child of parent.
     */
    public final int getIndexOfChild(Object parent, Object target) {
        return ((DefaultMutableTreeNode)parent).getIndex((DefaultMutableTreeNode)target);
    }

    public final Object getRoot() {
        return this.root;
    }

    /**
     * Leaf status depends on the user object rather than the child count, so an empty buy/sell or
     * rent group still counts as a non-leaf.
     */
    public final boolean isLeaf(Object parent) {
        return ((DefaultMutableTreeNode)parent).getUserObject() instanceof Rubric;
    }

    public final void addTreeModelListener(TreeModelListener listener) {
        this.listeners.add(listener);
    }

    public final void removeTreeModelListener(TreeModelListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Replaces the node's user object in place; a node given a Rubric becomes a leaf under isLeaf.
     */
    public final void valueForPathChanged(TreePath path, Object o) {
        ((DefaultMutableTreeNode)path.getLastPathComponent()).setUserObject(o);
    }

    /**
     * Returns null for a null path, a null last component, or a last node holding anything but a
     * Rubric, such as a group node.
     */
    public static Rubric getSelectedAdvert(TreePath selectionPath) {
        Object lastPathComponent;
        DefaultMutableTreeNode lastNode;
        Object selected = (selectionPath == null ||
                (lastPathComponent = selectionPath.getLastPathComponent()) == null ||
                !((lastNode = (DefaultMutableTreeNode)lastPathComponent).getUserObject()
                        instanceof Rubric))
                ? null : lastNode.getUserObject();
        return((Rubric)(selected ));
    }

    /**
     * Collects, in array order, the Rubric of each path whose last node holds one; a null array
     * yields an empty list rather than null.
     */
    public static Collection getSelectedAdverts(TreePath[] treePath) {
        List selectedAdvertsList = new LinkedList();
        if (treePath != null) {
            for(int i = 0; i < treePath.length; ++i) {
                TreePath path = treePath[i];
                Object lastPathComponent;
                if ((lastPathComponent = path.getLastPathComponent()) != null)
                {
                    DefaultMutableTreeNode lastNode = (DefaultMutableTreeNode)lastPathComponent;
                    if (lastNode.getUserObject() instanceof Rubric) {
                        selectedAdvertsList.add(lastNode.getUserObject());
                    }
                }
            }
        }

        return selectedAdvertsList;
    }
}
