/*
 * Keeps entities in a tree of sorted maps with one level per field path. Each inner level maps a
 * FieldNode to the next map, and the deepest level holds multi-value leaf maps whose lists hold
 * the entities. The tree starts from a FieldIndex with two levels; addLevel splits every leaf by
 * one more path, and add files single entities down the same path. The map keyed by paths[i] is
 * ordered with flags[i], and count must stay in step with the leaves in every method that adds or
 * removes.
 */
package ru.bn.e.b.index;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.collections.map.MultiValueMap;

final class NestedIndex implements IndexedCollection {
  private ItemCollection schema;
  private Map root;
  /**
   * Field names per level, root first. insertEntry finds the leaf step with equals against the
   * last name and looks up flags with indexOf, so each name must occur once.
   */
  private List paths;
  private List flags;
  /**
   * Number of entities in the leaves; size and isEmpty read it instead of walking the tree.
   */
  private int count;

  public NestedIndex(ItemCollection schema, String initPath, String path, FieldIndex index, boolean descending) {
    super();
    this.schema = schema;
    paths = new LinkedList();
    flags = new LinkedList();
    paths.add(initPath);
    paths.add(path);
    flags.add(Boolean.valueOf(index.isIgnoreCase()));
    flags.add(Boolean.valueOf(descending));

    // The root uses flags[0], the FieldIndex's ignore-case setting, and takes the same keys as the
    // index.
    root = new TreeMap(new OrderComparator(schema, index.isIgnoreCase(), (byte) 0));
    for (Iterator keys = index.keys().iterator(); keys.hasNext();) {
      FieldNode key = (FieldNode) keys.next();
      // One leaf per index key, keyed by each entity's field at path.
      Map entry = SortedMultiValueMap.create(schema, descending);
      root.put(key, entry);
      for (Iterator values = index.getValues(key).iterator(); values.hasNext();) {
        Declaration entity = (Declaration) values.next();
        FieldNode subkey = entity.getField(path);
        Object oldEntity = entry.put(subkey, entity);
        // Raised only when put reports a change, the same rule insertEntry uses.
        if (oldEntity != null) {
          count++;
        }
      }
    }

  }

  /**
   * Creates missing maps on the way down. For paths [a, b, c]: at a, a missing child becomes a
   * TreeMap ordered by flags[1]. At b, the second-to-last name, a missing child becomes a leaf
   * ordered by flags[2]. At c the entity is put into that leaf.
   */
  private boolean insertEntry(Declaration entity) {
    boolean result = false;
    Map target = root;
    int lastIndex = paths.size();
    for (Iterator names = paths.iterator(); names.hasNext();) {
      String name = (String) names.next();
      if (!name.equals(paths.get(lastIndex - 1))) {
        Object subState = target.get(entity.getField(name));
        if (subState != null) {
          target = (Map) subState;
        } else {
          Map nextState;
          if (((String) paths.get(lastIndex - 2)).equals(name)) {
            nextState = SortedMultiValueMap.create(schema, ((Boolean) flags.get(lastIndex - 1)).booleanValue());
          } else {
            int nextIndex = paths.indexOf(name) + 1;
            boolean descending = ((Boolean) flags.get(nextIndex)).booleanValue();
            nextState = new TreeMap(new OrderComparator(schema, descending, (byte) 0));
          }
          ((Map) target).put(entity.getField(name), nextState);
          target = nextState;
        }
      } else {
        // True when the leaf's put reports a change; only then is count raised.
        result = ((Map) target).put(entity.getField(name), entity) != null;
      }
    }
    if (result) {
      count++;
    }
    return result;
  }

  public final boolean addAll(Collection entities) {
    boolean result = false;
    for (Iterator entries = entities.iterator(); entries.hasNext();) {
      result |= insertEntry((Declaration) entries.next());
    }
    return result;
  }

  public final void clear() {
    // Only leaves are emptied; inner maps keep their keys, so later adds reuse them and iterators
    // skip the empty leaves.
    for (Iterator iter = leafMaps().iterator(); iter.hasNext();) {
      Map map = (Map) iter.next();
      map.clear();
    }
    count = 0;
  }

  /**
   * Walks one level per step from the root to depth paths.size() - 1; with two paths the result is
   * just root's values. The list is new on each call, but the maps in it are the live leaves.
   */
  final Collection leafMaps() {
    Collection submaps = new LinkedList();
    submaps.add(root);
    /**
     * jump to deepest level where leaf maps are situated
     */
    for (int i = 0; i < paths.size() - 1; i++) {
      Collection newlayer = new LinkedList();
      for (Iterator maps = submaps.iterator(); maps.hasNext();) {
        Map top = (Map) maps.next();
        for (Iterator values = top.entrySet().iterator(); values.hasNext();) {
          Map.Entry value = (Map.Entry) values.next();
          newlayer.add(value.getValue());
        }
      }
      submaps = newlayer;
    }
    return submaps;
  }

  public final boolean contains(Object entity) {
    boolean result = false;
    for (Iterator maps = leafMaps().iterator(); maps.hasNext();) {
      Map map = (Map) maps.next();
      if (map.containsValue(entity)) {
        result = true;
        break;
      }
    }
    return result;
  }

  public final boolean containsAll(Collection entities) {
    boolean result = true;
    Collection maps = leafMaps();
    for (Iterator iter = entities.iterator(); iter.hasNext();) {
      Object entity = iter.next();
      boolean found = false;
      for (Iterator i = maps.iterator(); i.hasNext();) {
        Map map = (Map) i.next();
        // Every leaf is checked; the loop stops at the first entity found in none, and an empty
        // argument gives true.
        found |= map.values().contains(entity);

      }
      if (!found) {
        result = false;
        break;
      }
    }
    return result;
  }

  public final boolean isEmpty() {
    // Uses count rather than the maps, because clear leaves empty inner maps behind.
    if (count == 0) {
      return true;
    }
    return false;
  }

  public final Iterator iterator() {
    return new NestedValueIterator(schema, this);
  }

  public final boolean remove(Object entity) {
    boolean result = false;
    for (Iterator maps = leafMaps().iterator(); maps.hasNext();) {
      Map map = (Map) maps.next();
      if (map.containsValue(entity)) {
        // Removes one occurrence from the first leaf holding it; further copies stay.
        result = map.values().remove(entity);
        break;
      }
    }
    if (result) {
      count--;
    }
    return result;
  }

  public final boolean removeAll(Collection entities) {
    boolean result = false;
    for (Iterator values = entities.iterator(); values.hasNext();) {
      // Each listed element removes at most one stored occurrence.
      result |= remove(values.next());
    }
    return result;
  }

  public final boolean retainAll(Collection entities) {
    boolean result = false;
    for (Iterator iter = leafMaps().iterator(); iter.hasNext();) {
      Map map = (Map) iter.next();
      // Every leaf comes from SortedMultiValueMap.create, so the cast holds. Totals before and
      // after retaining lower count by the number dropped: 5 before and 3 after lowers it by 2.
      MultiValueMap mmap = (MultiValueMap) map;
      int sizeBefore = 0;
      for (Iterator keys = mmap.keySet().iterator(); keys.hasNext();) {
        FieldNode key = (FieldNode) keys.next();
        sizeBefore += mmap.getCollection(key).size();
      }
      result |= map.values().retainAll(entities);
      int sizeAfter = 0;
      for (Iterator keys = mmap.keySet().iterator(); keys.hasNext();) {
        FieldNode key = (FieldNode) keys.next();
        sizeAfter += mmap.getCollection(key).size();
      }
      count -= sizeBefore - sizeAfter;
    }
    return result;
  }

  public final int size() {
    return count;
  }

  public final Object[] toArray() {
    // Sized by count and filled leaf by leaf, so count must match the entities in the leaves.
    Object[] result = new Declaration[size()];
    int total = 0;
    for (Iterator iter = leafMaps().iterator(); iter.hasNext();) {
      Map map = (Map) iter.next();
      Object[] array = map.values().toArray();
      for (int i = 0; i < array.length; i++) {
        result[total + i] = array[i];
      }
      total += array.length;
    }
    return result;
  }

  public final Object[] toArray(Object[] array) {
    if (array == null) {
      throw new NullPointerException("specified array is null");
    }
    Iterator it = iterator();
    Object[] r;
    // When the given array is too short, a new array of size() is returned. The given array also
    // receives the first array.length elements.
    if (array.length < size()) {
      r = new Declaration[size()];
      int i = 0;
      while (it.hasNext()) {
        Declaration element = (Declaration) it.next();
        r[i] = element;
        if (i < array.length) {
          array[i] = element;
        }
        i++;
      }
      return r;
    }
    // The caller's array is filled in place. Leftover slots are
    // nulled.
    r = array;
    int i = 0;
    while (it.hasNext()) {
      r[i] = (Declaration) it.next();
      i++;
    }
    for (; i < r.length; i++) {
      r[i] = null;
    }
    return r;
  }

  /**
   * Descends to the maps whose values are leaves and replaces each leaf with a TreeMap keyed by
   * the old leaf keys. Its values are new leaves keyed by each entity's field at path; with two
   * paths the walk stays at root. Entities whose new field is null are dropped, and count falls by
   * one for each.
   */
  public final void addLevel(String path, boolean descending) {
    Collection submaps = new LinkedList();
    submaps.add(root);
    // descend to the level right above the leaf maps
    for (int n = 0; n < paths.size() - 2; n++) {
      Collection newlayer = new LinkedList();
      for (Iterator maps = submaps.iterator(); maps.hasNext();) {
        Map top = (Map) maps.next();
        for (Iterator values = top.entrySet().iterator(); values.hasNext();) {
          Map.Entry value = (Map.Entry) values.next();
          newlayer.add(value.getValue());
        }
      }
      submaps = newlayer;
    }
    for (Iterator i = submaps.iterator(); i.hasNext();) {
      Map top = (Map) i.next();
      for (Iterator j = top.entrySet().iterator(); j.hasNext();) {
        Map.Entry item = (Map.Entry) j.next();
        Map map = (Map) item.getValue();
        FieldNode key = (FieldNode) item.getKey();
        boolean recentDescending = ((Boolean) flags.get(flags.size() - 1)).booleanValue();
        // The old leaf keys come from the last existing path, so their map takes that path's flag.
        Map newMap = new TreeMap(new OrderComparator(schema, recentDescending, (byte) 0));
        for (Iterator e = map.keySet().iterator(); e.hasNext();) {
          FieldNode mapId = (FieldNode) e.next();
          Collection values = (Collection) map.get(mapId);
          Map addendumMap = SortedMultiValueMap.create(schema, descending);
          for (Iterator k = values.iterator(); k.hasNext();) {
            Declaration entity = (Declaration) k.next();
            String field = path;
            FieldNode mapKey = entity.getField(field);
            if (mapKey != null) {
              addendumMap.put(mapKey, entity);
            } else {
              count--;
            }
          }
          newMap.put(mapId, addendumMap);
        }
        // Replacing the value of an existing key is not a structural change, so the entrySet
        // iteration goes on.
        top.put(key, newMap);
      }
    }
    // Appended only after the rebuild, because the walk depth above depends on the old size of
    // paths.
    paths.add(path);
    flags.add(Boolean.valueOf(descending));
  }

  public final Map rootView() {
    // Only the top map is wrapped; the inner maps reached through it are the live levels.
    return Collections.unmodifiableMap(root);
  }

	public final boolean add(Object entity) {
		return insertEntry((Declaration) entity);
	}
}
