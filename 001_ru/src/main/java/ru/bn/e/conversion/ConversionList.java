/*
 * Base for an ordered list of ConversionItem objects read from one table. Subclasses name the
 * table, columns and key column, and turn each row map into an item; the two-argument constructor
 * runs that load at once. Items keep insertion order, and an item equal to one already held is not
 * added again.
 */
package ru.bn.e.conversion;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import ru.bn.access.Database;
import ru.bn.e.e.errors.WrappedException;

public abstract class ConversionList {
	 private Database connection;
	 protected List items = new LinkedList();
	 
	 public ConversionList(Database connection) {
	  this.connection = connection;
	 }
	 
	 public ConversionList(Database connection, Map parameters) {
	  this(connection);
	  // The parameters map is not passed on, so every row is loaded. The abstract table, column
	  // and item methods run here, before any subclass constructor body, so they must not rely on
	  // subclass fields. A failed select yields null and leaves the list empty.
	  List rows = loadItems(null);
	  if (rows == null)
	   return; 
	  for (Iterator<?> it = rows.iterator(); it.hasNext(); ) {
	   Map row = (Map) it.next();
	   addItem(createItem(row));
	  } 
	 }
	 
	 public final void addItem(ConversionItem item) {
	  if (!this.items.contains(item))
	   this.items.add(item); 
	 }
	 
	 public final ConversionItem getItem(int index) {
	  if (index >= 0 && index < size().intValue())
	   return (ConversionItem) this.items.get(index); 
	  return null;
	 }
	 
	 public final Integer size() {
	  if (this.items == null)
	   return Integer.valueOf(0); 
	  return Integer.valueOf(this.items.size());
	 }
	 
	 /**
	  * Indexes at or beyond the size are ignored.
	  */
	 public final void removeItem(Integer index) {
	  if (index.intValue() < this.items.size())
	   this.items.remove(index.intValue()); 
	 }
	 
	 public final Iterator iterator2() {
	  return this.items.iterator();
	 }
	 
	 protected abstract String getTableName();
	 
	 protected abstract String[] getColumnNames();
	 
	 protected final List loadItems(Map cpar) {
	  List rows = null;
	  try {
	   // A WrappedException from select is printed, and null is returned in place of rows.
	   rows = this.connection.select(getTableName(), getColumnNames(), cpar, 
	     getKeyColumn());
	  } catch (WrappedException error) {
	   error.printStackTrace();
	  } 
	  return rows;
	 }
	 
	 protected final Database getConnection() {
	  return this.connection;
	 }
	 
	 protected abstract ConversionItem createItem(Map row);
	 
	 protected abstract String getKeyColumn();
}
