package bn.ra.domain.advs.fields;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import ru.bn.e.b.index.FieldNode;

/**
 * Base node of the field tree: each node has one parent and an ordered list of children, and a
 * value change spreads both down and up the tree.
 */
public abstract class AbstractField implements FieldNode {

  private Vector children = new Vector();
  private FieldNode parent;

  /** Привязывание c в качестве ребёнка p. Прежний родитель c, если он есть,
   * теряет этого ребёнка.
   */
  public static void bind(AbstractField p, AbstractField c) {
  	// The old parent's removeChild clears c's parent, so the new parent has to be set after it,
  	// not before.
  	FieldNode oldParent = c.getParent();
  	if (oldParent != null) {
  		oldParent.removeChild(c);
  	}
  	c.parent = p;
		p.children.add(c);
  }

  /** Возвращает текстовое значение, соответствующее значению ноды. */
  public final String getTextValue() {
  	// Both a null value and any exception from getTxtValue become "", so callers never get null
  	// here.
  	try {
  		String r = getTxtValue();
			if (r == null) {
				return "";
			}
			return r;
  	}
  	catch (Exception e) {
  		return "";
  	}
  }
  
  protected abstract String getTxtValue();
  

  /** Сравнение полей по объектам getComparableObject().
   * Отсутствующее значение считается меньше любого другого. */
  public final int compareTo(FieldNode o) {
  	// Only AbstractField is accepted; any other FieldNode throws ClassCastException. A null
  	// comparable object sorts first, and two nulls are equal.
  	if (o instanceof AbstractField) {
  		AbstractField af = (AbstractField)o;
  		Comparable c1 = getComparableObject();
  		Comparable c2 = af.getComparableObject();
  		if (c1 != null) {
  			if (c2 == null) {
  				return 1;
  			}
  			return c1.compareTo(c2);
  		}
  		else {
  			if (c2 == null) {
  				return 0;
  			}
  			return -1;
  		}
  	}
  	throw new ClassCastException();
  }

  /** Возвращает текстовое значение, соответствующее значению узла в
   * удобочитаемом для человека формате. */
  public final String toString() {
  	return getTextValueForHuman();
  }

  /** Установка текстового значения.
   * Значение разбирается методом parse(), ошибки разбора игнорируются. Далее по иерархии,
   * через notifyLowerLevel и notifyUpperLevel, вызываются методы parentWasChanged() и childWasChanged()
   * в соответствующих объектах. */
  public final void setValue(String value) {
  	// Parse errors are ignored, so notification still runs on whatever state parse left. Children
  	// get parentWasChanged before ancestors get childWasChanged.
  	try {
  		parse(value);
  	}
  	catch (Exception e) {}
  	notifyLowerLevel();
  	notifyUpperLevel();
  }

  /** Преобразует текстовое представление в объект-значение поля. */
	protected abstract void parse(String value);

	/** Логическое поле имеет потомков, которые являются полями. */
	public List getChildren() {
  	return Collections.unmodifiableList(children);
  }
	
	public FieldNode getParent() {
  	return parent;
  }
  
	public void notifyLowerLevel() {
  	List c = getChildren();
  	// Depth first: each child recomputes from this node's value before its own children are told.
  	for (Iterator it = c.iterator(); it.hasNext();) {
  		FieldNode fn = (FieldNode)it.next();
  		if (fn == null) {
  			continue;
  		}
  		fn.parentWasChanged();
  		fn.notifyLowerLevel();
  	}
  }

	public void notifyUpperLevel() {
  	// Walks up to the root, telling each ancestor which direct child changed.
  	FieldNode p = getParent();
  	if (p != null) {
  		p.childWasChanged(this);
  		p.notifyUpperLevel();
  	}
  }

	public void childWasChanged(FieldNode child) {
  }

	public void parentWasChanged() {
  }

	/**
	 * Refuses a child that already has a parent. The child's parent is not set here, so setParent
	 * must also be called.
	 */
	public boolean addChild(FieldNode child) {
  	FieldNode op = child.getParent();
		if (op != null) {
			return false;
		}
		children.add(child);
		return true;
  }

	public void removeChild(FieldNode child) {
		child.removeParent();
  	children.remove(child);
  }
	
	/**
	 * Обнуляет ссылку на родителя. Вызывается из removeChild()
	 * при удалении узла из списка потомков.
	 */
	public void removeParent() {
  	this.parent = null;
  }

	/**
	 * Only a node without a parent accepts one; to move a node, call removeParent first.
	 */
	public boolean setParent(FieldNode newParent) {
  	if (getParent() != null) {
  		return false;
  	}
  	this.parent = newParent;
    return true;
  }

	/**
	 * Grows the list with null slots so pos may be past the end: pos 3 on an empty list leaves
	 * slots 0 to 2 null. A negative pos returns false. The child's parent is not set.
	 */
	public boolean setChild(int pos, FieldNode child) {
		try {
			if (children.size() <= pos) {
				children.setSize(pos + 1);
			}
			children.set(pos, child);
			return true;
		}
		catch (RuntimeException e) {
			e.printStackTrace();
			return false;
		}
  }

	/**
	 * An index out of range gives null instead of an exception.
	 */
	public FieldNode getChild(int pos) {
		try {
			return (FieldNode)children.get(pos);
		}
		catch (RuntimeException e) {
			return null;
		}
  }

	/** возвращает строковое представление в удобном для человека виде. */
	public final String getTextValueForHuman() {
		try {
			String r = getTxtValueForHuman();
			if (r == null) {
				return "";
			}
			return r;
		}
		catch (Exception e) {
			return "";
		}
	}

	protected String getTxtValueForHuman() {
		return getTxtValue();
	}

	protected abstract Comparable getCompObj();
	
	public final Comparable getComparableObject() {
  	return getCompObj();
  }

	/**
	 * A raw Comparable entry point; an argument that is not a FieldNode fails with
	 * ClassCastException.
	 */
	public final int compareTo(Object o) {
		return compareTo((FieldNode)o);
	}
  
}
