/*
 * Concrete form dialog that shows each entry as a label and a factory-built field panel in a
 * two-column grid. It keeps a map from descriptor to panel so that collectData can read each panel
 * back as a FieldEditor.
 */
package ru.bn.form.model.swing;

import java.awt.GridLayout;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import actions.MainFrame;
import ru.bn.announce.field.FieldPanel;
import ru.bn.form.model.FieldDescriptor;
import ru.bn.form.model.FormData;

public class FormPanelDialog extends FormDialog {

	/**
	 * Must stay without an initializer: buildContent assigns it during the superclass constructor,
	 * and an initializer would run afterwards and wipe the map.
	 */
	private Map components;

	public FormPanelDialog(FormData data, String title) {
		super(data);
		setTitle(title);
		pack();
	}

	public FormPanelDialog(String title) {
		setTitle(title);
	}

	public FormPanelDialog(MainFrame parent, FormData data, String title) {
		super(parent, data);
		setTitle(title);
		pack();
	}

	protected final JComponent buildContent(FormData data) {
		components = new HashMap();
		JPanel panel = new JPanel(new GridLayout(0, 2));
		addComponents(data, panel);

		panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));

		return panel;
	}

	private void addComponents(FormData data, JPanel panel) {

		for (Iterator i = data.entryIterator(); i.hasNext();) {
			FieldDescriptor entry = (FieldDescriptor) i.next();
			Object value = data.getValue(entry);
			FieldPanel fieldPanel = FieldComponentFactory.getInstance().createComponent(entry, value);
			addDescriptor(entry);
			components.put(entry, fieldPanel);
			// When isLabelsAfter is true the panel precedes its label; either way each entry fills
			// one grid row of two cells.
			if (isLabelsAfter()) {
				panel.add(fieldPanel);
				panel.add(new JLabel(entry.getLabel()));
			} else {
				panel.add(new JLabel(entry.getLabel()));
				panel.add(fieldPanel);
			}
		}
	}

	/**
	 * Only non-null values are kept, so the result stays pristine when every editor returns null,
	 * and FormTableModel.setValueAt then ignores it.
	 */
	public FormData collectData() {
		FormData data = new FormData();
		for (Iterator i = descriptorIterator(); i.hasNext();) {
			FieldDescriptor desc = (FieldDescriptor) i.next();
			FieldEditor editor = (FieldEditor) components.get(desc);
			Object value = editor.getValue();
			if (value != null) {
				data.addEntry(desc);
				data.putValue(desc, value);
			}
		}
		return data;
	}
}
