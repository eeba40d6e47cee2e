/*
 * Groups entities by the value of one named field. Each entity is filed under the FieldNode it
 * returns for keyName, in a sorted multi-value map where one key holds a list of entities. The
 * Collection methods all work on the flattened values, so size counts entities rather than keys.
 * The keys and getValues methods expose the grouping that NestedIndex reads when it builds its
 * levels.
 */
package ru.bn.e.b.index;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.MultiMap;

final class FieldIndex implements IndexedCollection {
	private String         keyName;
	private MultiMap       map;
	private boolean        ignoreCase;

	public final boolean isIgnoreCase() {
		return ignoreCase;
	}
	public final Map asMap(){
		return Collections.unmodifiableMap(map);
	}
	public FieldIndex(ItemCollection schema, String keyName, boolean ignoreCase) {
		super();
		this.keyName = keyName;
		this.ignoreCase = ignoreCase;
		this.map = SortedMultiValueMap.create(schema,ignoreCase);
	}
	private boolean addEntry(Declaration entity) {
		FieldNode key = entity.getField(keyName);
		// MultiValueMap.put returns the added value when the map changed, so a non-null result
		// means the entity was appended. An entity added twice is stored twice in its key's list.
		Object oldEntity = map.put(key,entity);
		if (oldEntity!=null){
			return true;
		} else {
			return false;
		}
	}
	public final boolean addAll(Collection entities) {
		boolean result = false;
		for (Iterator entries = entities.iterator(); entries.hasNext();) {
			// |= rather than || keeps every entity added after the first success.
			result |= addEntry((Declaration)entries.next());
		}
		return result;
	}
	public final void clear() {
		map.clear();
	}
	public final boolean contains(Object entity) {
		return map.containsValue(entity);
	}
	public final boolean containsAll(Collection entities) {
		boolean result = true;
		for (Iterator iter = entities.iterator(); iter.hasNext();) {
			Object entity = (Object)iter.next();
			result &= contains(entity);
		}
		return result;
	}
	public final boolean isEmpty() {
		return map.isEmpty();
	}
	public final Iterator iterator() {
		return map.values().iterator();
	}
	public final boolean remove(Object entity) {
		return map.values().remove(entity);
	}
	public final boolean removeAll(Collection entities) {
		return map.values().removeAll(entities);
	}
	public final boolean retainAll(Collection collection) {
		return map.values().retainAll(collection);
	}
	public final int size() {
		return map.values().size();
	}
	public final Object[] toArray() {
		return map.values().toArray();
	}
	public final Object[] toArray(Object[] array) {
		return map.values().toArray(array);
	}
	public final Set keys() {
		return map.keySet();
	}
	public final Collection getValues(FieldNode key) {
		// Null for a key that holds no entities.
		return (Collection)map.get(key);
	}
	public final boolean add(Object entity) {
		return addEntry((Declaration)entity);
	}
}
