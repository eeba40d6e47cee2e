/*
 * Composite map key over two format ids, a rubric id, a field name and an old value, used by
 * FieldValueConverter to look up replacement values.
 */
package ru.bn.e.conversion;

public final class FieldValueKey {
	 private Integer oldFormatId;
	 private Integer newFormatId;
	 private Integer newRubricId;
	 private String fieldName;
	 private String oldValue;
	 
	 public FieldValueKey(Integer oldFormatId, Integer newFormatId, Integer newRubricId, String fieldName, String oldValue) {
	  this.oldFormatId = oldFormatId;
	  this.newFormatId = newFormatId;
	  this.newRubricId = newRubricId;
	  this.fieldName = fieldName;
	  this.oldValue = oldValue;
	 }
	 
	 /**
	  * Starts at 13 and adds the first part's hash, then for each later part multiplies by 13 and
	  * adds its hash, with null counting as 0. With all parts null this gives 371293; with
	  * oldFormatId 1, newFormatId 2 and the rest null it gives 404248.
	  */
	 public final int hashCode() {
	  int hash = 13;
	  hash = hash + (oldFormatId == null ? 0 : oldFormatId.hashCode());
	  hash = hash * 13 + (newFormatId == null ? 0 : newFormatId.hashCode());
	  hash = hash * 13 + (newRubricId == null ? 0 : newRubricId.hashCode());
	  hash = hash * 13 + (fieldName == null ? 0 : fieldName.hashCode());
	  hash = hash * 13 + (oldValue == null ? 0 : oldValue.hashCode());
	  return hash;
	 }
	 
	 public final boolean equals(Object second) {
	  if (this == second)
	   return true;
	  
	  if (second == null)
	   return false;
	  
	  if (this.getClass() != second.getClass())
	   return false;
	  
	  FieldValueKey another = (FieldValueKey) second;
	  if (!this.oldFormatId.equals(another.oldFormatId))
	   return false;
	  if (!this.newFormatId.equals(another.newFormatId))
	   return false;
	  if (!this.newRubricId.equals(another.newRubricId))
	   return false;
	  if (!this.fieldName.equals(another.fieldName))
	   return false;
	  if (!this.oldValue.equals(another.oldValue))
	   return false;
	  return true;
	 }
	}
