/*
 * Holds an ordered list of field descriptors, a map from descriptor to value, and a pristine flag
 * that turns false on the first putValue. The entry list fixes the order in which getValues
 * reports values. Values are found by descriptor equality, so with SimpleFieldDescriptor two
 * entries that share a label share one value.
 */
package ru.bn.form.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class FormData {
	private List entries;
	private Map values;
	private boolean pristine;

	public FormData(){
		entries = new ArrayList();
		values = new HashMap();
		pristine = true;
	}
	
	public FormData(Collection entries) {
		this();
		this.entries.addAll(entries);
	}
	
	public final List getEntries() {
		return entries;
	}
	
	public final Iterator entryIterator() {
		return entries.iterator();
	}
	
	public final FieldDescriptor getEntry(Integer index) {
		return (FieldDescriptor)entries.get(index.intValue());
	}
	
	public final void addEntry(FieldDescriptor entry) {
		entries.add(entry);
	}
	
	/**
	 * An unknown entry is appended before storing, so no value exists without an entry. Any put
	 * clears pristine, even one that stores null.
	 */
	public final void putValue(FieldDescriptor entry, Object value) {
		if (!entries.contains(entry))
			entries.add(entry);

		values.put(entry, value);
		pristine = false;
	}
	
	/**
	 * Values in entry order; entries without a value give null.
	 */
	public final List getValues() {
		List result = new LinkedList();
		for (Iterator i = entries.iterator(); i.hasNext();) {
			final FieldDescriptor entry = (FieldDescriptor) i.next();
			result.add(values.get(entry));
		}
		return result;
	}
	
	public final Object getValue(FieldDescriptor key) {
		return values.get(key);
	}
	
	public final boolean isPristine() {
		return pristine;
	}
}
