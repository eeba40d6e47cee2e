package ru.bn.e.b.index;

import java.util.TreeMap;

import org.apache.commons.collections.map.MultiValueMap;

/**
 * Keys are kept sorted by OrderComparator, and each key holds its values in a list.
 */
public final class SortedMultiValueMap extends MultiValueMap {
  public SortedMultiValueMap(ResolvedField schema, boolean descending){
    super(new TreeMap(new OrderComparator(schema,descending,(byte) 0)),new ListFactory(schema));
  }
}
