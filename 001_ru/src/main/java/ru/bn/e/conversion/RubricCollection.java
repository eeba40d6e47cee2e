/*
 * Wraps a LinkedList as a Collection of Declaration objects from one section id. Every add path
 * goes through addItem, so records from other sections are refused, while removals and queries
 * pass straight to the list.
 */
package ru.bn.e.conversion;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import ru.bn.e.b.index.Declaration;

/**
 * Коллекция записей одного раздела в порядке добавления.
 * Повторно добавленная запись заменяет прежнюю.
 */
public final class RubricCollection implements Collection {
	 private int id;
	 private List items = new LinkedList();
	 
	 public RubricCollection(int id) {
	  this.id = id;
	 }
	 
	 /**
	  * Items from other sections are dropped without notice.
	  */
	 public RubricCollection(int id, Collection items) {
	  this(id);
	  addAll(items);
	 }
	 
	 public final int getId() {
	  return this.id;
	 }
	 
	 /**
	  * Returns false for another section. An item equal to one already held takes that item's
	  * position, and true is returned either way, so size grows only for new items.
	  */
	 public final boolean addItem(Declaration item) {
	  if (item.getSectionId().intValue() == this.id) {
	   if (this.items.contains(item)) {
	    int itemIndex = this.items.indexOf(item);
	    this.items.set(itemIndex, item);
	    return true;
	   } 
	   return this.items.add(item);
	  } 
	  return false;
	 }
	 
	 public final Iterator iterator() {
	  return this.items.iterator();
	 }
	 
	 /**
	  * True when at least one item was accepted, counting replacements.
	  */
	 public final boolean addAll(Collection c) {
	  boolean result = false;
	  for (Iterator<?> it = c.iterator(); it.hasNext(); ) {
	   Declaration item = (Declaration) it.next();
	   if (addItem(item))
	    result = true; 
	  } 
	  return result;
	 }
	 
	 public final void clear() {
	  this.items.clear();
	 }
	 
	 public final boolean contains(Object object) {
	  return this.items.contains(object);
	 }
	 
	 public final boolean containsAll(Collection collection) {
	  return this.items.containsAll(collection);
	 }
	 
	 public final boolean isEmpty() {
	  return this.items.isEmpty();
	 }
	 
	 public final boolean remove(Object object) {
	  return this.items.remove(object);
	 }
	 
	 public final boolean removeAll(Collection collection) {
	  return this.items.removeAll(collection);
	 }
	 
	 public final boolean retainAll(Collection collection) {
	  return this.items.retainAll(collection);
	 }
	 
	 public final int size() {
	  return this.items.size();
	 }
	 
	 public final Object[] toArray() {
	  return this.items.toArray();
	 }
	 
	 public final Object[] toArray(Object[] array) {
	  return this.items.toArray(array);
	 }
	 
	 /**
	  * A non-Declaration argument fails with ClassCastException.
	  */
	 public final boolean add(Object object) {
	  return addItem((Declaration) object);
	 }
	}
