/*
 * Describes one rubric by name, title, prefix, checkers and a list of RubricField items, and
 * serves per-base views of those items. getItemsFor filters the items for a base id and caches the
 * list, and flattening, padded field names and the name and title lookups all build on that view;
 * flattening and both lookups also keep caches keyed by base id. getValuesWithPadding lays out
 * field positions from owner ids, parseValues reads a ';'-separated line against that layout, and
 * buildValueString writes values after the prefix. Equality, hashing and ordering go by the name,
 * ignoring case.
 */
package ru.bn.e.b.index;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import ru.bn.e.conversion.CaseInsensitiveKey;
import ru.bn.e.conversion.CaseInsensitiveName;
import ru.bn.e.b.exceptions.FormatException;
import ru.bn.access.RubricField;

public final class Rubric implements Comparable {
	/**
	 * Код категории, раздела, или издания.
	 */
	private String name = null;
	private String title;
	private String prefix;
	private CaseInsensitiveName type;
	private CaseInsensitiveKey operation;
	private Integer id;
	private Integer order;
	private Collection checkers = new HashSet();
	private List items = new LinkedList();
	private Map itemCache = new HashMap();
	private Map findCache = new HashMap();
	private Collection itemSet = new HashSet();
	private Map titleCache = new HashMap();
	private Map flatCache = new HashMap();

	/**
	 * Copies checkers and items into this rubric's own collections. Items go both into the ordered
	 * list behind the per-base views and into the hash set used by containsItem. The item list is
	 * filled only here, which lets the per-base caches keep their first results.
	 */
	public Rubric(Integer id, String name, String title, String prefix,
			CaseInsensitiveName type, CaseInsensitiveKey operation, Integer order,
			Collection checkers, Collection items) {
		this.id = id;
		this.name = name;
		this.title = title;
		this.prefix = prefix;
		this.type = type;
		this.operation = operation;
		this.order = order;
		this.checkers.addAll(checkers);
		this.items.addAll(items);
		this.itemSet.addAll(items);
	}

	public final Integer getId() {
		return id;
	}

	public final String getName() {
		return name;
	}

	public final String getTitle() {
		return title;
	}

	@Override
	public final String toString() {
		return title;
	}

	/**
	 * Builds the list once per base id, replacing each item that has sub-rubrics with those direct
	 * sub-rubrics; deeper levels are not expanded. The cached list itself is handed to every
	 * caller.
	 */
	public final List getFlatItems(Integer baseId) {
		List result = (List) flatCache.get(baseId);
		if (result == null) {
			result = new LinkedList();
			List data = getItemsFor(baseId);
			if (data != null) {
				Iterator ii = data.iterator();
				while (ii.hasNext()) {
					RubricField item = (RubricField) ii.next();
					List subRubrics = item.getSubRubrics();
					if (subRubrics.size() == 0) {
						result.add(item);
					} else {
						result.addAll(item.getSubRubrics());
					}
				}
			}
			flatCache.put(baseId, result);
		}
		return result;
	}

	public final Integer getOrder() {
		// A missing order becomes Integer.MAX_VALUE and is stored, so later calls return the same
		// value.
		if (order == null) {
			order = Integer.MAX_VALUE;
		}
		return order;
	}

	public final CaseInsensitiveName getType() {
		return type;
	}

	/**
	 * Keeps, in list order and skipping null entries, the items whose getCount() is 0, which
	 * matches any base, or equals baseId. For example, counts [0, 2, 5] for base 2 keep the first
	 * two items. The list is cached per base id and returned as is.
	 */
	public final List getItemsFor(int baseId) {
		List result = (List) itemCache.get(baseId);
		if (result == null) {
			Rubric this_ = this;
			result = new LinkedList();
			Iterator ii = this_.items.iterator();
			while (ii.hasNext()) {
				RubricField next = (RubricField) ii.next();
				if (next != null) {
					Integer baseId2 = next.getCount();
					if (baseId2.equals(new Integer(0))
							|| baseId2.equals(new Integer(baseId))) {
						result.add(next);
					}
				}
			}
			String title = this_.title;
			itemCache.put(new Integer(baseId), result);
		}
		return result;
	}

	/**
	 * Drops the padding strings and leaves only field names; the list is empty when the base has
	 * no fields.
	 */
	private List getNonEmptyValues(Integer baseId) {
		List result = new ArrayList();
		List values = getValuesWithPadding(baseId);
		if (values != null) {
			Iterator ii = values.iterator();
			while (ii.hasNext()) {
				Object object = ii.next();
				if (!object.equals("")) {
					result.add(object.toString());
				}
			}
		} else {
			return result;
		}
		return result;
	}

	/**
	 * Works on the declaration's own rubric. It writes the prefix, then each field's text value
	 * followed by ';', skipping padding positions. For prefix "P" and fields b=1 and c=2 the
	 * result is "P1;2;".
	 */
	public static String buildValueString(Integer baseId, Declaration ic) throws ClassNotFoundException {
		StringBuilder sb = new StringBuilder();
		Rubric key = ic.getRepository();
		String prefix = key.prefix;
		if (prefix != null) {
			sb.append(prefix.toString());
		}
		Iterator ii = ic.getRepository().getNonEmptyValues(baseId).iterator();
		while (ii.hasNext()) {
			String string = (String) ii.next();
			if (!string.equals("")) {
				sb.append(ic.getField(string).getTextValue());
				sb.append(";");
			}
		}
		return sb.toString();
	}

	/**
	 * Возвращает имена полей рубрики, которым предшествуют пустые строки до
	 * позиции первого поля.
	 *
	 * @return null, если у рубрики нет полей для заданной базы.
	 */
	private List getValuesWithPadding(Integer baseId) {
		// The padding count comes from the owner id of the first item with a nonzero owner id. For
		// items a, b, c with owner ids [0, 3, 4] this gives two empty strings, then "b" and "c";
		// items with owner id 0 are left out of the names.
		if (getItemsFor(baseId) == null
				|| getItemsFor((int) baseId.intValue()).size() == 0) {
			return null;
		}
		List values = new ArrayList();

		Iterator ii = getItemsFor(baseId).iterator();

		Integer index = new Integer(0);
		Integer baseId2 = ((RubricField) getItemsFor(baseId).get(index.intValue()))
				.getOwnerId();
		// Stops at the last field when every owner id is zero; then no padding is added.
		while (baseId2.intValue() == 0
				&& index.intValue() + 1 < getItemsFor(baseId).size()) {
			index = new Integer(index.intValue() + 1);
			baseId2 = ((RubricField) getItemsFor(baseId).get(
					index.intValue())).getOwnerId();
		}
		// Складывает строки-пустышки.
		for (Integer i = new Integer(1); i.intValue() < baseId2.intValue(); i = new Integer(
				i.intValue() + 1)) {
			values.add("");
		}

		while (ii.hasNext()) {
			RubricField next = (RubricField) ii.next();
			if (next.getOwnerId().intValue() != 0) {
				values.add(next.getRubricName());
			}
		}

		return values;
	}

	public final CaseInsensitiveName getKind() {
		return type;
	}

	public final CaseInsensitiveKey getOperation() {
		return operation;
	}

	/**
	 * Equality ignores the case of the name and hashCode hashes the lower-cased name, so names
	 * that differ only in case act as one rubric in hash and tree collections.
	 */
	@Override
	public final boolean equals(Object object) {
		if (object == this) {
			return true;
		} else if (object instanceof Rubric) {
			boolean result = compareName((Rubric) object) == 0;
			return result;
		} else {
			return false;
		}
	}

	@Override
	public final int hashCode() {
		Rubric this_ = this;
		return name.toLowerCase().hashCode();
	}

	private int compareName(Rubric value) {
		Rubric this_ = this;
		String _name = name;
		Rubric _value = value;
		int result = _name.compareToIgnoreCase(value.name);
		return result;
	}

	public final RubricField findItem(String name, Integer baseId) {
		// Results are cached per base id in a TreeMap keyed by the exact name, so a cache hit
		// needs the same spelling even though the search ignores case. Failed searches are not
		// cached and run again on each call.
		Map container = (Map) findCache.get(baseId);
		if (container == null) {
			container = new TreeMap();
			findCache.put(baseId, container);
		}
		RubricField result = (RubricField) container.get(name);
		if (result == null) {
			result = searchItems(name, baseId);
			if (result != null) {
				container.put(name, result);
			}
		}
		return result;
	}

	/**
	 * Searches each item for the base depth first and returns the first match, so an earlier
	 * item's subtree wins over a later item.
	 */
	private RubricField searchItems(String name, int baseId) {
		Iterator ii = getItemsFor(baseId).iterator();
		RubricField result;
		do {
			if (!ii.hasNext()) {
				return null;
			}
			RubricField field = (RubricField) ii.next();
			result = searchItemTree(field, name);
		} while (result == null);
		return result;
	}

	private RubricField searchItemTree(RubricField field, String name) {
		if (name.equalsIgnoreCase(field.getRubricName())) {
			return field;
		}
		Iterator ii = field.getSubRubrics().iterator();
		RubricField result;
		do {
			if (!ii.hasNext()) {
				return null;
			}
			RubricField next = (RubricField) ii.next();
			result = searchItemTree(next, name);
		} while (result == null);
		return result;
	}

	public final RubricField findItemByTitle(String title, Integer baseId) {
		// Cached like findItem, but the match compares the title exactly, case included, with each
		// field's getType() value.
		Map container = (Map) titleCache.get(baseId);
		if (container == null) {
			container = new TreeMap();
			titleCache.put(baseId, container);
		}
		RubricField result = (RubricField) container.get(title);
		if (result == null) {
			result = searchByTitle(title, baseId);
			if (result != null) {
				container.put(title, result);
			}
		}
		return result;
	}

	private RubricField searchByTitle(String title, Integer baseId) {
		Iterator ii = getItemsFor(baseId).iterator();
		RubricField result;
		do {
			if (!ii.hasNext()) {
				return null;
			}
			RubricField field = (RubricField) ii.next();
			result = searchItemByTitleTree(field, title);
		} while (result == null);
		return result;
	}

	private RubricField searchItemByTitleTree(RubricField field, String title) {
		if (title.equals(field.getType())) {
			return field;
		}
		Iterator ii = field.getSubRubrics().iterator();
		RubricField result;
		do {
			if (!ii.hasNext()) {
				return null;
			}
			RubricField next = (RubricField) ii.next();
			result = searchItemByTitleTree(next, title);
		} while (result == null);
		return result;
	}

	/**
	 * Проверяет документ всеми проверками рубрики и собирает их результаты в
	 * общий список изменений.
	 * 
	 * @param ic
	 */
	public final Changes collectChanges(Declaration ic) {
		// Checkers sit in a HashSet, so entries from different checkers come out in no fixed
		// order.
		Changes result = new Changes();
		Iterator ii = checkers.iterator();
		Checker checker;
		Changes tmp;
		while (ii.hasNext()) {
			checker = (Checker) ii.next();
			tmp = checker.check(ic);
			result.addAllEntries(tmp.getEntries());
		}
		return result;
	}

	public final boolean containsItem(RubricField item) {
		Rubric this_ = this;
		return itemSet.contains(item);
	}

	public static Map groupByRubric(Iterator ii) {
		// The TreeMap sorts groups by rubric name ignoring case, and each group keeps the
		// declarations in the iterator's order.
		Map result = new TreeMap();
		while (ii.hasNext()) {
			Declaration ic = (Declaration) ii.next();
			Rubric rubric = ic.getRepository();
			if (result.get(rubric) != null) {
				Collection v = (Collection) result.get(rubric);
				v.add(ic);
			} else {
				List value = new LinkedList();
				value.add(ic);
				result.put(rubric, value);
			}
		}
		return result;
	}

	public final int getCheckerCount() {
		Rubric this_ = this;
		return checkers.size();
	}

	/**
	 * Разбирает строку значений, разделенных ';', в отображение имен полей на
	 * значения.
	 */
	public final Map parseValues(String string, Integer baseId)
			throws FormatException {
		Map result = new HashMap();
		List names = getValuesWithPadding(baseId);
		if (names == null) {
			StringBuilder sb = new StringBuilder();
			sb.append("Поля не известны. Рубрика не поддерживается. Рубрика: ");
			Rubric this_ = this;
			sb.append(this_.id);
			sb.append(" baseId: ");
			sb.append(baseId);
			throw new FormatException(sb.toString());
		}
		// Delimiters are returned as tokens so that empty values can be seen. With names ["", "b",
		// "c"] the text "x;;z" gives x for the padding slot, which is not stored, then ";" for b,
		// stored as an empty value, then z for c. Missing trailing values become empty and extra
		// values are ignored.
		StringTokenizer st = new StringTokenizer(string, ";", true);
		Iterator i = names.iterator();
		String value;
		while (i.hasNext()) {
			value = "";
			String fieldName = (String) i.next();
			if (st.hasMoreElements()) {
				value = st.nextToken();
				if (value.equals(";")) {
					value = "";
				} else if (st.hasMoreElements()) {
					// Пропускает разделитель после значения.
					st.nextToken();
				}
			}
			if (fieldName.length() > 0) {
				result.put(fieldName, value);
			}
		}
		return result;
	}

	@Override
	public final int compareTo(Object object) {
		return compareName((Rubric) object);
	}
}
