/*
 * Collects the outcome of validating or converting one rubric record: errors, automatic
 * corrections, and a state that only worsens, from GOOD to MAY_BE_CORRECTED to BAD. Errors and
 * corrections are kept in maps keyed by sets of field labels, for reporting through toArray and
 * toString. The entries collection holds FieldGroup records, and collectFieldValues later replays
 * the name-and-value pairs inside those groups onto a copy of a Declaration.
 */
package ru.bn.e.conversion;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import ru.bn.access.RubricField;
import ru.bn.e.b.index.Declaration;
import ru.bn.e.b.index.FieldGroup;
import ru.bn.e.b.index.Rubric;
import ru.bn.phone.Pair;

public final class ConversionResult {
	 /**
	  * Keyed by a set of field labels; adding the same label set again replaces the message.
	  */
	 private Map errors = new HashMap();
	 private Map corrections = new HashMap();
	 /**
	  * Only addError and addCorrection add here; addCorrectionForFields and addBadError touch only
	  * the maps and the state.
	  */
	 private Collection entries = new HashSet();
	 private Rubric rubric;
	 private ValidationState state = ValidationState.GOOD;
	 
	 public final Rubric getRubric() {
	  return this.rubric;
	 }
	 
	 /**
	  * A null rubric makes the result BAD from the start.
	  */
	 public ConversionResult(Rubric rubric) {
	  this.rubric = rubric;
	  if (this.rubric == null)
	   this.state = ValidationState.BAD;
	 }
	 
	 /**
	  * MAY_BE_CORRECTED counts as not valid.
	  */
	 public final Boolean isValid() {
	  return this.state.equals(ValidationState.GOOD);
	 }
	 
	 public final void addError(RubricField field, String errorMessage) {
	  this.state = ValidationState.BAD;
	  Collection fieldNames = new HashSet();
	  fieldNames.add(field.getLabel());
	  this.errors.put(fieldNames, errorMessage);
	  this.entries.add(new FieldGroup(fieldNames, errorMessage));
	 }
	 
	 /**
	  * State moves to MAY_BE_CORRECTED only from GOOD, so a BAD result stays BAD. The corrections
	  * map records actualValue, while the entry's sub-item pairs the field's rubric name with
	  * correctionMessage, which collectFieldValues writes as that field's value.
	  */
	 public final void addCorrection(RubricField field, String correctionMessage, String actualValue) {
	  if (this.state.equals(ValidationState.GOOD))
	   this.state = ValidationState.MAY_BE_CORRECTED;
	  HashSet ign = new HashSet();
	  ign.add(field.getLabel());
	  this.corrections.put(ign, actualValue);
	  HashSet subs = new HashSet();
	  subs.add(new Pair(field.getRubricName(), correctionMessage));
	  this.entries.add(new FieldGroup(ign, actualValue, subs));
	 }
	 
	 public final void addCorrectionForFields(Collection correctedFields, String message) {
	  if (this.state.equals(ValidationState.GOOD))
	   this.state = ValidationState.MAY_BE_CORRECTED;
	  Collection names = new HashSet();
	  for (Iterator<?> it = correctedFields.iterator(); it.hasNext(); ) {
	   RubricField field = (RubricField) it.next();
	   names.add(field.getLabel());
	  }
	  this.corrections.put(names, message);
	 }
	 
	 /**
	  * Errors fill the first rows and corrections follow; each row holds the label set's toString
	  * and its message, e.g. errors {[city]=empty} and corrections {[street]=Main} give
	  * [["[city]","empty"],["[street]","Main"]].
	  */
	 public final String[][] toArray() {
	  String[][] result = new String[this.errors.size() + this.corrections.size()][2];
	  String[][] errArray = toStringArray(this.errors);
	  String[][] corArray = toStringArray(this.corrections);
	  for (int i = 0; i < errArray.length; i++) {
	   result[i][0] = errArray[i][0];
	   result[i][1] = errArray[i][1];
	  }
	  for (int i = 0; i < corArray.length; i++) {
	   result[i + errArray.length][0] = corArray[i][0];
	   result[i + errArray.length][1] = corArray[i][1];
	  }
	  return result;
	 }
	 
	 private static String[][] toStringArray(Map map) {
	  Iterator it = map.entrySet().iterator();
	  String[][] result = new String[map.size()][2];
	  for (Integer i = Integer.valueOf(0); it.hasNext(); i = Integer.valueOf(i.intValue() + 1)) {
	   Map.Entry error = (Map.Entry) it.next();
	   Collection fields = (Collection) error.getKey();
	   result[i.intValue()][0] = fields.toString();
	   result[i.intValue()][1] = (String) error.getValue();
	  }
	  return result;
	 }
	 
	 public final String toString() {
	  String stateString = "";
	  if (this.state.equals(ValidationState.BAD)) {
	   stateString = "BAD";
	  } else if (this.state.equals(ValidationState.GOOD)) {
	   stateString = "GOOD";
	  } else if (this.state.equals(ValidationState.MAY_BE_CORRECTED)) {
	   stateString = "MAY_BE_CORRECTED";
	  }
	  return stateString + " [ошибки: " + this.errors + " | \r\nавтокоррекция: " + this.corrections + " | \r\n]\r\n";
	 }
	 
	 public final ValidationState getState() {
	  return this.state;
	 }
	 
	 /**
	  * Unlike addError, this takes a ready label collection and adds no entry.
	  */
	 public final void addBadError(Collection fields, String message) {
	  this.state = ValidationState.BAD;
	  this.errors.put(fields, message);
	 }
	 
	 public final Collection getEntries() {
	  return Collections.unmodifiableCollection(this.entries);
	 }
	 
	 /**
	  * Works on a copy, so the passed Declaration is left as is. Entries with no sub-items are
	  * skipped, and pairs are applied in the HashSet's unspecified iteration order.
	  */
	 public static Declaration collectFieldValues(ConversionResult validItems, Declaration rubric)
	   throws NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException {
	  Declaration copy = rubric.copy();
	  Collection entries = Collections.unmodifiableCollection(validItems.entries);
	  for (Iterator<?> it = entries.iterator(); it.hasNext(); ) {
	   FieldGroup group = (FieldGroup) it.next();
	   Collection fields = group.getSubItems();
	   if (fields != null)
	    for (Iterator<?> fieldIt = fields.iterator(); fieldIt.hasNext(); ) {
	     Pair pair = (Pair) fieldIt.next();
	     copy.setValue((String) pair.getFirst(), (String) pair.getSecond());
	    }
	  }
	  return copy;
	 }
	}
