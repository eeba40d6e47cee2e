/*
 * Stores Declaration objects and grows a multi-level index over them as field names are
 * registered. Every Collection call goes to the current delegate, which addName swaps: a FieldList
 * while there are no names, a FieldIndex after the first name, and a NestedIndex from the second
 * name on. Each delegate receives this collection when it is built. The names list, the unique
 * flags and count change together only in addName, so count always equals the number of names.
 */
package ru.bn.e.b.index;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Реализует коллекцию с индексацией элементов по значениям полей с заданными
 * именами.
 */
public final class ItemCollection implements Collection {
	private int count = 0;
	private List names = new LinkedList();;
	private IndexedCollection delegate = new FieldList(this);
	private List flags = new LinkedList();;

	@Override
	public final boolean addAll(Collection items) {
		return delegate.addAll(items);
	}

	@Override
	public final void clear() {
		delegate.clear();
	}

	@Override
	public final boolean contains(Object item) {
		return delegate.contains(item);
	}

	@Override
	public final boolean containsAll(Collection items) {
		return delegate.containsAll(items);
	}

	@Override
	public final boolean isEmpty() {
		return delegate.isEmpty();
	}

	@Override
	public final Iterator iterator() {
		return delegate.iterator();
	}

	@Override
	public final boolean remove(Object item) {
		return delegate.remove(item);
	}

	@Override
	public final boolean removeAll(Collection items) {
		return delegate.removeAll(items);
	}

	@Override
	public final boolean retainAll(Collection items) {
		return delegate.retainAll(items);
	}

	@Override
	public final int size() {
		return delegate.size();
	}

	@Override
	public final Object[] toArray() {
		return delegate.toArray();
	}

	@Override
	public final Object[] toArray(Object[] ar) {
		return delegate.toArray(ar);
	}

	/**
	 * Добавляет имя поля для индексации. Первое имя создает индекс по полю,
	 * каждое следующее добавляет вложенный уровень индекса. Пустые и уже
	 * добавленные имена игнорируются.
	 * 
	 * @param name
	 * @param unique
	 */
	public final void addName(String name, boolean unique) {
		// Only non-null names not yet registered change any state. The first switch copies the
		// existing contents into the new FieldIndex, the second wraps that FieldIndex in a
		// NestedIndex keyed by the first two names, and each later name adds a level to it. The
		// casts rely on count matching the kind of delegate.
		if (name != null && names.contains(name) == false) {
			count++;
			names.add(name);
			flags.add(Boolean.valueOf(unique));
			if (count == 1) {
				IndexedCollection delegate_old = delegate;
				delegate = new FieldIndex(this, name, unique);
				delegate.addAll(delegate_old);
			} else if (count == 2) {
				FieldIndex index = (FieldIndex) delegate;
				String first = (String) names.get(0);
				String second = (String) names.get(1);
				delegate = new NestedIndex(this, first, second, index, unique);
			} else {
				NestedIndex index = (NestedIndex) delegate;
				index.addLevel(name, unique);
			}
		}
	}

	/**
	 * Возвращает представление индекса в виде отображения.
	 * 
	 * @return null - индекс отсутствует; Map - представление индекса.
	 */
	public final Map getIndex() {
		// The view follows the count: no map before any name, the FieldIndex map after one name,
		// and the NestedIndex root view after two or more.
		if (this.count == 0) {
			return null;
		} else if (this.count == 1) {
			return ((FieldIndex) delegate).asMap();
		} else if (this.count > 1) {
			return ((NestedIndex) delegate).rootView();
		} else {
			return null;
		}
	}

	public final List getNames() {
		return Collections.unmodifiableList(names);
	}

	@Override
	public final boolean add(Object object) {
		// The cast makes adding anything but a Declaration throw ClassCastException before the
		// delegate sees it.
		Declaration added = (Declaration) object;
		ItemCollection this_ = this;
		return delegate.add(added);
	}

}
