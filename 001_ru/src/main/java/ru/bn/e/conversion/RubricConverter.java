/*
 * Converts a Declaration from one format catalog to another, keeping one converter per Database in
 * a static map. Construction loads the field value table, then the field-name and rubric
 * conversion tables. convertRubric chooses the target rubric through a registered analyzer or
 * findRubric, renames each field through convertFieldName and translates its value through
 * FieldValueConverter.
 */
package ru.bn.e.conversion;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ru.bn.access.Database;
import ru.bn.access.FormatRegistry;
import ru.bn.access.RubricField;
import ru.bn.e.e.errors.WrappedException;
import ru.bn.e.b.index.Declaration;
import ru.bn.e.b.index.FieldNode;
import ru.bn.e.b.index.Rubric;
import ru.bn.phone.Pair;

/**
 * Этот класс осуществляет преобразование рубрики одной форматной области
 * к другой. Для этого он хранит в себе используемые в преобразованиях
 * таблицы соответствия, которые загружаются из БД.
 * Для каждой БД создаётся один объект-преобразователь.
 */
public final class RubricConverter {
	 /**
	  * Keyed by old Rubric; holds analyzers created from class names in the rubric table.
	  */
	 private Map postAnalizers;
	 /**
	  * Maps each Pair(oldFormat, newFormat) to a map from old Rubric to new Rubric.
	  */
	 private Map cache;
	 private static Map instances = new HashMap();
	 private Database connection;
	 private FieldValueConverter fieldValueConverter;
	 /**
	  * Maps Pair(Pair(oldFormat, oldRubric), Pair(newFormat, newRubric)) to that conversion row's
	  * old-to-new field name map, or to null when the row has no field entries.
	  */
	 private Map errorsByKey = new HashMap();
	 
	 private RubricConverter(Database connection) throws WrappedException {
	  this.cache = new HashMap();
	  this.postAnalizers = new HashMap();
	  this.connection = connection;
	  this.fieldValueConverter = new FieldValueConverter(connection);
	  loadConversionMaps();
	 }
	 
	 /**
	  * Created on first request and reused for later calls with the same Database key.
	  */
	 public static RubricConverter getInstance(Database connection) throws WrappedException {
	  RubricConverter result = (RubricConverter) instances.get(connection);
	  if (result == null) {
	   result = new RubricConverter(connection);
	   instances.put(connection, result);
	  }
	  return result;
	 }
	 
	 public final Declaration convertRubric(Declaration oldDeclaration, Catalog oldFormat, Catalog newFormat) {
	  FormatRegistry s = FormatRegistry.getInstance(this.connection);
	  Declaration newDeclaration = null;
	  Rubric oldRubric = oldDeclaration.getRepository();
	  try {
	   Rubric newRubric = null;
	   RubricAnalyzer analizer;
	   // An analyzer registered for the old rubric takes precedence over the table lookup.
	   if ((analizer = (RubricAnalyzer) this.postAnalizers.get(oldRubric)) == null) {
	    newRubric = findRubric(oldRubric, oldFormat, newFormat);
	   } else {
	    newRubric = analizer.analize(oldDeclaration, oldFormat, newFormat);
	   }
	   if (newRubric == null) {
	    System.out.println("Old rubric " + oldRubric.getName() + ". New rubric didn't found");
	    return newDeclaration;
	   }
	   // A different target rubric gets a fresh Declaration in the same section, filled from the
	   // old rubric's fields for that section. The value lookup uses the old field name, not the
	   // renamed one.
	   if (!newRubric.equals(oldRubric)) {
	    List<?> oldFields = oldRubric.getItemsFor(oldDeclaration.getSectionId());
	    newDeclaration = new Declaration(newRubric, oldDeclaration.getSectionId().intValue());
	    for (Iterator<?> it = oldFields.iterator(); it.hasNext(); ) {
	     RubricField field = (RubricField) it.next();
	     String newName = convertFieldName(field.getRubricName(), oldFormat, newFormat, oldRubric, newRubric);
	     FieldNode node = oldDeclaration.getFieldOf(field);
	     String oldFieldValue = node.getTextValue();
	     String newFieldValue = this.fieldValueConverter.convertValue(s.findId(oldFormat), s.findId(newFormat), newRubric.getId(), field.getRubricName(), oldFieldValue);
	     newDeclaration.setValue(newName, newFieldValue);
	    } 
	    newDeclaration.setParentId(oldDeclaration.getParentId());
	    return newDeclaration;
	   } 
	   // When the rubric is unchanged, the same Declaration object is returned, not a copy; for
	   // one type id some of its fields are printed to standard error first.
	   if (oldDeclaration.getTypeId().intValue() == 408)
	    System.err.println("A " + oldDeclaration.getTypeName() + " " + oldDeclaration
	      .getField("buildinAdress") + " " + oldDeclaration
	      .getField("buildingRegion") + " " + oldDeclaration
	      .getField("block") + " " + oldDeclaration
	      .getField("building")); 
	   return oldDeclaration;
	  } catch (NoSuchMethodException error) {
	   error.printStackTrace();
	  } catch (InstantiationException error) {
	   error.printStackTrace();
	  } catch (IllegalAccessException error) {
	   error.printStackTrace();
	  } catch (InvocationTargetException error) {
	   error.printStackTrace();
	  } 
	  return newDeclaration;
	 }
	 
	 /**
	  * Returns the mapped name only when this exact format-and-rubric key was loaded and its map
	  * holds oldName; otherwise the name is kept.
	  */
	 public final String convertFieldName(String oldName, Catalog oldFormat, Catalog newFormat, Rubric oldRubric, Rubric newRubric) {
	  String newName = oldName;
	  Pair left = new Pair(oldFormat, oldRubric);
	  Pair right = new Pair(newFormat, newRubric);
	  Map m = (Map) this.errorsByKey.get(new Pair(left, right));
	  if (m != null && m.containsKey(oldName))
	   newName = (String) m.get(oldName); 
	  return newName;
	 }
	 
	 /**
	  * Field-name rows are grouped by convertId first because the rubric rows that follow look
	  * them up by their id; a duplicate oldFieldName within one convertId keeps the last row.
	  */
	 private void loadConversionMaps() throws WrappedException {
	  List rows = this.connection.select("FIELDS_CONVERSION_MAP", new String[] { "convertId", "oldFieldName", "newFieldName" }, new HashMap(), null);
	  Map maps = new HashMap();
	  for (Iterator<?> it = rows.iterator(); it.hasNext(); ) {
	   Map row = (Map) it.next();
	   Integer convertId = (Integer) row.get("convertId");
	   if (!maps.containsKey(convertId))
	    maps.put(convertId, new HashMap<>()); 
	   String oldFieldName = (String) row.get("oldFieldName");
	   String newFieldName = (String) row.get("newFieldName");
	   ((Map<String,String>) maps.get(convertId)).put(oldFieldName, newFieldName);
	  } 
	  rows = this.connection.select("RUBRICS_CONVERSION_MAP", new String[] { "id", "oldFormatId", "newFormatID", "oldRubricId", "newRubricId", "rubricAnalizerClassName" }, new HashMap(), null);
	  FormatRegistry s = FormatRegistry.getInstance(this.connection);
	  for (Iterator<?> it = rows.iterator(); it.hasNext(); ) {
	   Map row = (Map) it.next();
	   Integer convertId = (Integer) row.get("id");
	   Integer oldFormatId = (Integer) row.get("oldFormatId");
	   Integer newFormatId = (Integer) row.get("newFormatID");
	   Integer oldRubricId = (Integer) row.get("oldRubricId");
	   Integer newRubricId = (Integer) row.get("newRubricId");
	   String analizerClassName = (String) row.get("rubricAnalizerClassName");
	   Catalog oldFormat = s.getFormat(oldFormatId);
	   Rubric oldRubric = (Rubric) oldFormat.getItemMap().get(oldRubricId);
	   if (analizerClassName != null) {
	    // If instantiation fails, null is stored, and convertRubric then falls back to findRubric
	    // because the lookup returns null.
	    RubricAnalyzer analizer = instantiateAnalizer(analizerClassName);
	    this.postAnalizers.put(oldRubric, analizer);
	   } 
	   Catalog newFormat = s.getFormat(newFormatId);
	   Rubric newRubric = (Rubric) newFormat.getItemMap().get(newRubricId);
	   // Rubric rows for the same format pair share one rubric map; a repeated old rubric keeps
	   // the last row's target.
	   Pair key = new Pair(oldFormat, newFormat);
	   if (!this.cache.containsKey(key)) {
	    Map map1 = new HashMap();
	    this.cache.put(key, map1);
	   } 
	   ((Map<Rubric,Rubric>) this.cache.get(key)).put(oldRubric, newRubric);
	   Pair left = new Pair(oldFormat, oldRubric);
	   Pair right = new Pair(newFormat, newRubric);
	   Map fieldsMapping = (Map) maps.get(convertId);
	   this.errorsByKey.put(new Pair(left, right), fieldsMapping);
	  } 
	 }
	 
	 /**
	  * Needs a public no-argument constructor; each listed failure is printed and yields null.
	  */
	 private static RubricAnalyzer instantiateAnalizer(String analizerClassName) {
	  try {
	   Class analizerClass = Class.forName(analizerClassName);
	   Constructor constructor = analizerClass.getConstructor(new Class[0]);
	   return (RubricAnalyzer) constructor.newInstance(new Object[0]);
	  } catch (ClassNotFoundException e) {
	   e.printStackTrace();
	  } catch (SecurityException e) {
	   e.printStackTrace();
	  } catch (NoSuchMethodException e) {
	   e.printStackTrace();
	  } catch (IllegalArgumentException e) {
	   e.printStackTrace();
	  } catch (InstantiationException e) {
	   e.printStackTrace();
	  } catch (IllegalAccessException e) {
	   e.printStackTrace();
	  } catch (InvocationTargetException e) {
	   e.printStackTrace();
	  } 
	  return null;
	 }
	 
	 /**
	  * With no table for the format pair, the old rubric is kept if the new format contains it,
	  * else null. Once a table exists only its entries count, so an unlisted rubric gives null
	  * even if the new format contains it.
	  */
	 public final Rubric findRubric(Rubric oldRubric, Catalog oldFormat, Catalog newFormat) {
	  Map rubricsMap;
	  if ((rubricsMap = (Map) this.cache.get(new Pair(oldFormat, newFormat))) == null) {
	   if (newFormat.containsItem(oldRubric))
	    return oldRubric; 
	  } else {
	   return (Rubric) rubricsMap.get(oldRubric);
	  } 
	  return null;
	 }
	}
