/*
 * Translates single field values between formats using a lookup table that the constructor reads
 * once from FIELD_VALUES_CONVERSION_MAP into a map keyed by FieldValueKey.
 */
package ru.bn.e.conversion;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ru.bn.access.Database;
import ru.bn.e.e.errors.WrappedException;

public final class FieldValueConverter {
	 private Map values;
	 private Database connection;
	 
	 public FieldValueConverter(Database connection) throws WrappedException {
	  this.values = new HashMap();
	  this.connection = connection;
	  loadValues();
	 }
	 
	 /**
	  * A value is replaced only when all five key parts match a loaded row, e.g. a row (1, 2, 7,
	  * "color", "red" -> "crimson") turns "red" into "crimson" for that field and rubric.
	  * Otherwise, or if the stored newValue is null, oldValue is returned unchanged.
	  */
	 public final String convertValue(Integer oldFormatId, Integer newFormatId, Integer newRubricId, String fieldName, String oldValue) {
	  String newValue;
	  if ((newValue = (String) this.values.get(new FieldValueKey(oldFormatId, newFormatId, newRubricId, fieldName, oldValue))) == null)
	   newValue = oldValue; 
	  return newValue;
	 }
	 
	 /**
	  * Rows with the same five key parts overwrite each other, so the last row read wins.
	  */
	 private void loadValues() throws WrappedException {
	  List rows = this.connection.select("FIELD_VALUES_CONVERSION_MAP", new String[] { "oldFormatId", "newFormatId", "newRubricId", "fieldName", "oldValue", "newValue" }, new HashMap(), null);
	  for (Iterator<?> it = rows.iterator(); it.hasNext(); ) {
	   Map row = (Map) it.next();
	   Integer oldFormatId = (Integer) row.get("oldFormatId");
	   Integer newFormatId = (Integer) row.get("newFormatId");
	   Integer newRubricId = (Integer) row.get("newRubricId");
	   String fieldName = (String) row.get("fieldName");
	   String oldValue = (String) row.get("oldValue");
	   String newValue = (String) row.get("newValue");
	   FieldValueKey k = new FieldValueKey(oldFormatId, newFormatId, newRubricId, fieldName, oldValue);
	   this.values.put(k, newValue);
	  } 
	 }
	}
