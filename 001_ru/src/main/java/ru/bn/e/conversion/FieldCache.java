/*
 * Loads field metadata from the data source into three static maps: value lists by group ID,
 * example-name sets by field ID, and RubricField lists keyed by format ID. load() fills example
 * names and field values before slaves, because each slave field is handed the values and names
 * already loaded. The maps are static, so every instance reads and replaces the same maps
 * whichever data source loaded them. A failed query leaves a map null, and each getter reloads it
 * on next access, falling back to an empty map.
 */
package ru.bn.e.conversion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.bn.access.Database;
import ru.bn.access.RubricField;
import ru.bn.e.e.errors.WrappedException;

public final class FieldCache {

	/**
	 * Group ID to a list of NamePair(value, name), in the order the query returns rows sorted by
	 * orderNumber.
	 */
	private static HashMap fieldValues;
	private static Map slaves;
	private static Map exampleNames;
	private static Map instances = new HashMap();
	private Database dataSource;

	private FieldCache(Database dataSource) {
		this.dataSource = dataSource;
	}
	
	/**
	 * Looks the data source up in instances and builds a new cache when none is registered there;
	 * an instance only carries its data source, since the cached maps are static.
	 */
	public static FieldCache getInstance(Database dataSource) {
		FieldCache result = (FieldCache)instances.get(dataSource);
		if(result == null) {
			result = new FieldCache(dataSource);
		}
		
		return result;
	}
	

	public final void load() {
		loadExampleNames();
		loadFieldValues();
		loadSlaves();
	}

	private void loadFieldValues() {
		// The map is replaced before the query; a failed select leaves it null, so the getter
		// loads it again.
		FieldCache.fieldValues = new HashMap();
		try {
			Map conditions = new HashMap();
			List valueMapList = this.dataSource.select("FIELD_VALUES", new String[] { "name", "groupID","fieldValue"}, conditions,	"orderNumber");
			for (Iterator i = valueMapList.iterator(); i.hasNext();) {
				Map valueMap =(Map) i.next();
				Integer groupID = (Integer)valueMap.get("groupID");
				String name = (String)valueMap.get("name");
				String value = (String)valueMap.get("fieldValue");
				// Fetch-or-create then put back appends each row to its group's list in query
				// order.
				List values = (List)FieldCache.fieldValues.get(groupID);
				if(values == null) {
					values = new LinkedList();
				}
				values.add(new NamePair(value, name));
				FieldCache.fieldValues.put(groupID, values);
			}
		} catch (WrappedException e) {
			e.printStackTrace();
			FieldCache.fieldValues = null;
		}
	}

	private void loadSlaves() {
		FieldCache.slaves = new HashMap();
		try {
			Map conditions = new HashMap();
			List valueMapList = dataSource.select("SLAVES", new String[] { "id", "name", "ruName", "className", "type", "orderNumber", "masterFieldId", "groupId", "maxLength", "dataType", "descrName",
					"[unique]"}, conditions, "orderNumber");
			for (Iterator i = valueMapList.iterator(); i.hasNext();) {
				Map valueMap =(Map) i.next();
				try {
					// Goes through the getters so that a map whose earlier load failed is retried
					// before the field is built.
					FieldCache cache = FieldCache.getInstance(dataSource);
					Integer gid = (Integer)valueMap.get("groupId");
					List values = (List)cache.getFieldValues().get(gid);
					Integer id = (Integer)valueMap.get("id");
					Set names = (Set)cache.getExampleNames().get(id);
					RubricField field = new RubricField(id,(String)valueMap.get("name"), (String)valueMap.get("ruName"), (String)valueMap.get("className"), (Integer)valueMap.get("maxLength"), (String)valueMap.get("descrName"), null, 
							(Integer)valueMap.get("type"), gid, (Integer)valueMap.get("orderNumber"), (Integer)valueMap.get("masterFieldId"), null, null,
							(String)valueMap.get("dataType"), (Boolean)valueMap.get("unique"), values, names, dataSource);
					// Fields are grouped by the format ID the RubricField reports, each list
					// keeping query order.
					List fieldList = (List)FieldCache.slaves.get(field.getFormatId());
					if(fieldList == null) {
						fieldList = new ArrayList();
					}
					fieldList.add(field);
					FieldCache.slaves.put(field.getFormatId(), fieldList);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		} catch (WrappedException e) {
			e.printStackTrace();
			FieldCache.slaves = null;
		}
	}

	private void loadExampleNames() {
		FieldCache.exampleNames = new HashMap();
		try {
			Map conditions = new HashMap();
			List nameMapList = dataSource.select("FIELD_EXAMPLENAMES", new String[] { "fieldId", "name" }, conditions, null);
			for (Iterator i = nameMapList.iterator(); i.hasNext();) {
				Map nameMap =(Map) i.next();
				Integer fieldId = (Integer)nameMap.get("fieldId");
				String name = (String)nameMap.get("name");
				Set exampleNames = (Set)FieldCache.exampleNames.get(fieldId);
				if(exampleNames == null) {
					exampleNames = new HashSet();
				}
				exampleNames.add(name);
				FieldCache.exampleNames.put(fieldId, exampleNames);
			}
		} catch (WrappedException e) {
			e.printStackTrace();
			FieldCache.exampleNames = null;
		}
	}

	public final Map getFieldValues() {
		if(FieldCache.fieldValues == null) {
			this.loadFieldValues();
		}
		// A second failed load returns a fresh empty map that is not kept, so the next call
		// queries again.
		return FieldCache.fieldValues == null ? new HashMap() : FieldCache.fieldValues;
	}
	
	public final Map getExampleNames() {
		if(FieldCache.exampleNames == null) {
			this.loadExampleNames();
		}
		return FieldCache.exampleNames == null ? new HashMap() : FieldCache.exampleNames;
	}
	
	public final Map getSlaves() {
		if(FieldCache.slaves == null) {
			this.loadSlaves();
		}
		return FieldCache.slaves == null ? new HashMap() : FieldCache.slaves;
	}
}
