/*
 * Abstract tree node; subclasses decide whether rename succeeds.
 */
package ru.bn.e.d.e.model;

import javax.swing.tree.DefaultMutableTreeNode;

public abstract class BaseTreeNode extends DefaultMutableTreeNode
{
   public BaseTreeNode(CatalogTreeModel model)
   {
   }

   public abstract boolean rename(String name);
}
