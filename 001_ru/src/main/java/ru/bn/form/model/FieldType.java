/*
 * Kinds of input field that a FieldDescriptor can declare.
 */
package ru.bn.form.model;

public enum FieldType {
	TEXTFIELD,
	COMBOBOX,
	CHECKBOX,
	AUTOCOMPLETE_TEXTFIELD,
	BNCHECKBOX,
}
