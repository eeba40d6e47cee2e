/*
 * Builds the input panel for a field descriptor according to its type, prefilling it from the
 * given value when the value is non-null. Text and autocomplete fields take the descriptor's size,
 * while combo and autocomplete fields take its options. A null value gives an empty text, or a
 * combo with an empty selection string. Types with no case here, such as BNCHECKBOX, yield null.
 */
package ru.bn.form.model.swing;

import ru.bn.announce.field.CheckBoxField;
import ru.bn.announce.field.ComboPanel;
import ru.bn.announce.field.FieldPanel;
import ru.bn.announce.field.TextFieldPanel;
import ru.bn.announce.field.TextInputField;
import ru.bn.form.model.FieldDescriptor;
import ru.bn.form.model.FieldType;

public final class FieldComponentFactory {

	private static FieldComponentFactory instance = null;

	public static FieldPanel createComponent(FieldDescriptor descriptor, Object value) {
		FieldPanel component = null;
		switch (descriptor.getType()) {
		case TEXTFIELD:
			if (value != null) {
				component = new TextInputField(value.toString(), descriptor.getSize());
			} else {
				component = new TextInputField(descriptor.getSize());
			}
			break;
		case COMBOBOX:
			if (value != null) {
				component = new ComboPanel(descriptor.getOptions(), value.toString());
			} else {
				component = new ComboPanel(descriptor.getOptions(), "");
			}
			break;
		case CHECKBOX:
			if (value != null)
				component = new CheckBoxField(value);
			else
				component = new CheckBoxField();
			break;

		case AUTOCOMPLETE_TEXTFIELD:
			if (value != null) {
				component = new TextFieldPanel(value.toString(), descriptor.getSize(), descriptor.getOptions());
			} else {
				component = new TextFieldPanel("", descriptor.getSize(), descriptor.getOptions());
			}
			break;

		default:
			component = null;
			break;
		}
		return component;
	}

	private FieldComponentFactory() {
	}

	/**
	 * Creates the shared instance on the first call and returns it afterwards; createComponent
	 * itself is static and needs no instance.
	 */
	public static FieldComponentFactory getInstance() {
		if (instance == null)
			instance = new FieldComponentFactory();
		return instance;
	}
}
