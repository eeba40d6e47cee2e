package ru.bn.e.b.index;

import java.util.TreeMap;

import org.apache.commons.collections.map.MultiValueMap;

/**
 * Keys are kept sorted by OrderComparator, and each key holds its values in a list.
 * MultiValueMap's remove(Object, Object) clashes with java.util.Map since Java 8, so it is
 * decorated rather than subclassed.
 */
public final class SortedMultiValueMap {
  public static MultiValueMap create(ItemCollection schema, boolean descending){
    return MultiValueMap.decorate(new TreeMap(new OrderComparator(schema,descending,(byte) 0)),new ListFactory(schema));
  }
}
