/*
 * Walks a NestedIndex leaf by leaf, skipping empty leaves through NonEmptyMapIterator. It keeps
 * one element looked ahead in next, so hasNext does no work. The leaf list is taken once at
 * construction.
 */
package ru.bn.e.b.index;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

public final class NestedValueIterator implements Iterator {
  private Declaration next;
  private NestedIndex index;
  private Collection maps = null;
  private Iterator mapIterator = null;
  private Iterator valueIterator = null;
  public NestedValueIterator(ItemCollection schema, NestedIndex index){
    super();
    this.index = index;
    this.maps = index.leafMaps();
    mapIterator = new NonEmptyMapIterator(schema,maps);
    // With no non-empty leaf, valueIterator and next stay null, so hasNext is false from the
    // start.
    if (mapIterator.hasNext()){
      valueIterator = ((Map)mapIterator.next()).values().iterator();
      next = advance();
    }
  }
  public final boolean hasNext() {
    if (next!=null){
      return true;
    }
    return false;
  }
  private Declaration advance(){
    Declaration next = null;
    if (valueIterator.hasNext()){
      next = (Declaration)valueIterator.next();
    } else {
      if (mapIterator.hasNext()){
	valueIterator = ((Map)mapIterator.next()).values().iterator();
	if (valueIterator.hasNext()){
	  next = (Declaration)valueIterator.next();
	}  
      }
    }
    return next;
  }
  public final void remove() {
    throw new UnsupportedOperationException();
  }
  public final Object next() {
    // A null lookahead means the end, so a stored null element would end iteration there.
    if (next==null){ throw new NoSuchElementException(); }
    Declaration n = next;
      next = advance();
    return n;
  }
}
