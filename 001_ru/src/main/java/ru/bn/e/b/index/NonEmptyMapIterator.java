/*
 * Yields only the non-empty maps of a collection and keeps the next one looked ahead. A null
 * collection gives an iterator with no elements.
 */
package ru.bn.e.b.index;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

public final class NonEmptyMapIterator implements Iterator {
  private Collection maps;
  private Iterator mapIterator = null;
  private Map nextMap = null;
  public NonEmptyMapIterator(ItemCollection schema, Collection maps){
    super();
    this.maps = maps;
    if (this.maps!=null) {
      mapIterator = this.maps.iterator();
      nextMap = nextNonEmpty();
    }
  }
  private Map nextNonEmpty(){
    Map next = null;
    while (mapIterator.hasNext()){
      next = (Map)mapIterator.next();
      // Emptiness is checked when a map is looked ahead, not when next returns it.
      if (next.isEmpty()){
	next = null; 
      } else {
	break;
      }
    }
    return next;
  }
  public final boolean hasNext() {
    if (nextMap!=null){
      return true;
    }
    return false;
  }
  public final void remove() {
    throw new UnsupportedOperationException();
  }
  public final Object next() {
    if (nextMap==null){ throw new NoSuchElementException(); }
    Map n = nextMap;
    if (mapIterator!=null){
      nextMap = nextNonEmpty();
    }
    return n;
  }
}
