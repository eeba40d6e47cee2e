/*
 * Presents a repository of periodicals as a three-level Swing tree: a root, one GroupNode per
 * periodical, one CountNode per issue with its count, and one ItemNode leaf per rubric with its
 * own count. The constructor builds the whole tree from the repository, then registers the model
 * as object and pair listener so later repository events patch the tree in place. Event handlers
 * locate nodes by depth-first search over user objects, then add, remove, rename or recount them
 * and send treeStructureChanged to the registered TreeModelListeners. Tree queries delegate to the
 * DefaultMutableTreeNode methods of the nodes.
 */
package ru.bn.e.d.e.model;

import ru.bn.e.b.index.Declaration;
import ru.bn.e.b.index.Issue;
import ru.bn.e.b.index.Periodical;
import ru.bn.e.b.index.Rubric;
import ru.bn.e.b.index.RubricComparator;
import ru.bn.e.d.model.ObjectChange;
import ru.bn.e.d.model.ObjectChangeListener;
import ru.bn.e.d.model.PairChange;
import ru.bn.e.d.model.PairChangeListener;
import ru.bn.e.d.model.Repository;
import ru.bn.phone.Pair;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Модель для представления классификатора изданий как дерево
 */
public class CatalogTreeModel implements TreeModel, ObjectChangeListener, PairChangeListener
{
    /** корневой узел */
    private BaseTreeNode root;
    /** слушатели изменения данных модели */
    private Collection listeners = new HashSet();
    /** каталог изданий, рубрик и номеров */
    Repository catalog;
    /**
     * Orders rubrics inside each edition node and is shared by every buildEditionNode call.
     */
    private Comparator comparator = new RubricComparator();

    public CatalogTreeModel(Repository catalog)
    {
        // The catalog field is set first because ItemNode constructors read it through this model
        // while the tree is being built.
        this.catalog = catalog;
        root = new RootNode(this, "Издания");
        // Periodicals are copied into a list and sorted by their natural ordering, so they must be
        // mutually comparable, and the root's children follow that order.
        Collection list = catalog.getPeriodicals();
        List pubs = new LinkedList(list);
        Collections.sort(pubs);
        for(Iterator iterator = pubs.iterator(); iterator.hasNext();)
        {
            Periodical publication = (Periodical) iterator.next();
            BaseTreeNode subtree = buildPublicationNode(publication);
            root.add(subtree);
        }
        // Listeners are registered only after the tree is complete, so the handlers never see a
        // partly built tree.
        catalog.addObjectListener(this);
        catalog.addChangeListener(this);
    }

    /**
     * Построение поддерева, соответствующего изданию, которое представлено
     * полем publication
     * @param publication  издание, под которое строим поддерево
     * @return  поддерево, соответствующее изданию
     */
    private BaseTreeNode buildPublicationNode(Periodical publication)
    {
        BaseTreeNode subtree = new GroupNode(this, publication.getName());
        Collection issues = publication.getIssues();
        List sortedIssues = new LinkedList(issues);
        // Issues are sorted by date, oldest first, through the shared ascending ValueComparator.
        Collections.sort(sortedIssues, ValueComparator.ascending());
        for(Iterator iterator = sortedIssues.iterator(); iterator.hasNext();)
        {
            Issue issue = (Issue) iterator.next();
            // Edition nodes are later found by name, so the issue name becomes the CountNode user
            // object.
            BaseTreeNode editionSubtree = buildEditionNode(publication.getName(), issue.getName());
            subtree.add(editionSubtree);
        }
        return subtree;
    }


    /**
     * строим поддерево для номера издания с его рубриками
     */
    private BaseTreeNode buildEditionNode(String publication, String edition)
    {
        // The edition count is read once from the repository, and after that it changes only
        // through increment and decrement.
        int count = catalog.getCount(publication, edition);
        BaseTreeNode subtree = new CountNode(this, edition, count);
        // Rubric keys come from the publication's table, not from the edition, so every edition of
        // one publication gets the same set of rubric nodes.
        Collection c = catalog.getTable(publication).getTags();
        // A HashSet drops duplicates when two keys resolve to an equal Rubric.
        Collection rubrics = new HashSet();
        for(Iterator iterator = c.iterator(); iterator.hasNext();)
        {
            String rubric = (String) iterator.next();
            Rubric tag = catalog.getKeyFactory().findItem(rubric);
            rubrics.add(tag);
        }
        List sorted = new LinkedList(rubrics);
        Collections.sort(sorted, comparator);
        for(Iterator iterator = sorted.iterator(); iterator.hasNext();)
        {
            Rubric rubric = (Rubric) iterator.next();
            // Each ItemNode asks the repository for the count of its own publication, edition and
            // rubric.
            ItemNode item = new ItemNode(this, publication, edition, rubric);
            subtree.add(item);
        }
        return subtree;
    }

    /**
     * Возвращаем дочерний элемент парента с индексом index
     */
    public Object getChild(Object parent, int index)
    {
        BaseTreeNode codeNode = (BaseTreeNode)parent;
        return codeNode.getChildAt(index);
    }

    /**
     * Возвращаем количество дочерних элементов у узла parent
     */
    public int getChildCount(Object parent)
    {
        BaseTreeNode codeNode = (BaseTreeNode)parent;
        return codeNode.getChildCount();
    }

    /**
     * Возвращаем индекс дочернего элемента(child) парента(parent)
     */
    public int getIndexOfChild(Object parent, Object child)
    {
        // The assertion is checked only when assertions are enabled; otherwise a wrong type fails
        // at the cast below.
        assert (child instanceof BaseTreeNode) : "Элемент дерева не объект типа PeriodicalCatalogueTreeNode!";
        BaseTreeNode childNode = (BaseTreeNode)child;
        BaseTreeNode parentNode = (BaseTreeNode)parent;
        return parentNode.getIndex(childNode);
    }

    /**
     * Возвращаем корневой узел модели дерева
     */
    public Object getRoot()
    {
        return root;
    }

    /**
     * Возвращаем признак того, что узел node является листом или нет
     */
    public boolean isLeaf(Object node)
    {
        // Only rubric nodes are leaves, so an edition with no rubrics is still reported as a
        // non-leaf.
        if((node instanceof ItemNode))
        {
            return true;
        }
        return false;
    }

    /**
     * Переименовываем узел, если он допускает переименование (номер издания),
     * и сообщаем слушателям об изменении узла
     */
    public void valueForPathChanged(TreePath path, Object newValue)
    {
        BaseTreeNode node = (BaseTreeNode)path.getLastPathComponent();
        // Only CountNode accepts a rename; GroupNode, ItemNode and RootNode return false, and then
        // no event is sent.
        boolean ok = node.rename(newValue.toString());
        if(ok)
        {
            TreePath treePath = path;
            TreeModelListener listener;
            // The update clause runs after the body, so each listener fetched in the body receives
            // treeNodesChanged with the same path.
            for(Iterator i = listeners.iterator(); i.hasNext(); listener.treeNodesChanged(new TreeModelEvent(this, treePath)))
            {
                listener = (TreeModelListener)i.next();
            }

        }
    }

    /**
     * Подключение слушателя изменения данных модели дерева
     */
    public void addTreeModelListener(TreeModelListener listener)
    {
        listeners.add(listener);
    }

    /**
     * Отключение слушателя изменения данных модели дерева
     */
    public void removeTreeModelListener(TreeModelListener listener)
    {
        listeners.remove(listener);
    }

    /**
     * Сообщение всем слушателям об изменении структуры дерева
     */
    private void fireStructureChanged(TreeNode [] path)
    {
        for(Iterator i = listeners.iterator(); i.hasNext();)
        {
            TreeModelListener listener = (TreeModelListener)i.next();
            listener.treeStructureChanged(new TreeModelEvent(this, path));
        }
    }


    /**
     * Ищем в узле root в дереве потомков нужный нам объект (в pointer передаем
     * либо наименование издания, либо номер, либо рубрику)
     */
    private BaseTreeNode findNode(BaseTreeNode root, Object pointer)
    {
        // Matching compares the node's user object with pointer using equals, so a String pointer
        // matches publication and edition names and a Rubric pointer matches rubric nodes.
        if(root.getUserObject().equals(pointer))
        {
            return root;
        }
        else
        {
            BaseTreeNode result = null;
            // A node without children ends this branch with null.
            if(root.getChildCount() < 1)
            {
                return null;
            }
            else
            {
                Enumeration e = root.children();
                // Children are searched in order and the loop stops at the first non-null result,
                // which gives the first match in pre-order; if no child matches, result is still
                // null after the last child and null is returned.
                do
                {
                    if(!e.hasMoreElements())
                    {
                        break;
                    }
                    BaseTreeNode subRoot = (BaseTreeNode)e.nextElement();
                    result = findNode(subRoot, pointer);
                }
                while(result == null);
                return result;
            }
        }
    }

    /**
     * Реакция на изменение таблицы
     */
    public final void onPairChange(PairChange e)
    {
        // A PairChange may carry an added pair, a removed pair and a renamed pair of (publication,
        // edition), and each part that is present is applied in that order.
        Pair pair = e.getPair();
        if(pair != null)
        {
            String publication = (String)pair.getFirst();
            String edition = (String)pair.getSecond();
            BaseTreeNode publicationNode = findNode((BaseTreeNode)getRoot(), publication);
            // The new edition node is appended after the existing children, not inserted in date
            // order.
            publicationNode.add(buildEditionNode(publication, edition));
            // Listeners receive treeStructureChanged for the publication node's path, so its
            // subtree is reloaded.
            fireStructureChanged(publicationNode.getPath());
        }
        Pair previous = e.getPreviousPair();
        if(previous != null)
        {
            String publication = (String)previous.getFirst();
            String edition = (String)previous.getSecond();
            BaseTreeNode publicationNode = findNode((BaseTreeNode)getRoot(), publication);
            // The edition is searched only under its own publication, so an equal edition name in
            // another publication is not touched.
            BaseTreeNode editionNode = findNode(publicationNode, edition);
            publicationNode.remove(editionNode);
            fireStructureChanged(publicationNode.getPath());
        }
        Pair next = e.getNextPair();
        if(next != null)
        {
            // For a rename, the first element of next is itself the old (publication, edition)
            // pair and the second element is the new edition name.
            Pair oldVersion = (Pair)next.getFirst();
            String oldPublication = (String)oldVersion.getFirst();
            String oldEdition = (String)oldVersion.getSecond();
            BaseTreeNode oldPublicationNode = findNode((BaseTreeNode)getRoot(), oldPublication);
            BaseTreeNode oldEditionNode = findNode(oldPublicationNode, oldEdition);
            // Renaming replaces the CountNode user object, so later findNode calls must use the
            // new name.
            oldEditionNode.rename((String)next.getSecond());
            fireStructureChanged(oldEditionNode.getPath());
        }
    }

    /**
     * Реакция на изменение описания
     */
    public final void onObjectChange(ObjectChange e)
    {
        // The added pair holds the Declaration first and its (publication, edition) pair second.
        Pair changes = e.getAddedPair();
        if(changes != null)
        {
            Pair publication = (Pair)changes.getSecond();
            Declaration code = (Declaration)changes.getFirst();
            GroupNode publicationNode = (GroupNode)findNode((BaseTreeNode)root, publication.getFirst());
            CountNode properPublicationNode = (CountNode)findNode(publicationNode, publication.getSecond());
            // The rubric node is found by the Declaration's repository value, which must equal the
            // Rubric stored as that ItemNode's user object.
            ItemNode codeNode = (ItemNode)findNode(properPublicationNode, code.getRepository());
            // Both the rubric count and the edition count grow by one, and the event is sent for
            // the edition path.
            codeNode.increment();
            properPublicationNode.increment();
            fireStructureChanged(properPublicationNode.getPath());
        }
        // The updated pair has the same layout as the added one, and both counts drop by one.
        Pair deleted = e.getUpdatedPair();
        if(deleted != null)
        {
            Pair publication = (Pair)deleted.getSecond();
            Declaration code = (Declaration)deleted.getFirst();
            GroupNode publicationNode = (GroupNode)findNode((BaseTreeNode)root, publication.getFirst());
            CountNode properPublicationNode = (CountNode)findNode(publicationNode, publication.getSecond());
            ItemNode codeNode = (ItemNode)findNode(properPublicationNode, code.getRepository());
            codeNode.decrement();
            properPublicationNode.decrement();
            fireStructureChanged(properPublicationNode.getPath());
        }
    }
}
