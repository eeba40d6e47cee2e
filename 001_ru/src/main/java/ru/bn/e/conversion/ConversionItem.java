/*
 * Base for conversion objects that keeps the Database handle for subclasses and an id left null
 * until a subclass assigns it.
 */
package ru.bn.e.conversion;

import ru.bn.access.Database;

public abstract class ConversionItem {
	 private Database connection;
	 
	 public ConversionItem(Database connection) {
	  this.id = null;
	  this.connection = connection;
	 }
	 
	 public Integer getId() {
	  return this.id;
	 }
	 
	 protected final Database getConnection() {
	  return this.connection;
	 }
	 protected Integer id;
}
