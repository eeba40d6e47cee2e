/*
 * Titled panel with one labelled text field for an application number, an Enter-key forwarder on
 * that field and a hint line below it. The number is written as text and read back by parsing, and
 * any value that fails to parse is returned as 0.
 */
package ru.bn.e.d.view;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import ru.bn.ui.input.EnterKeyForwarder;
import ru.bn.announce.field.FieldPanel;
import ru.bn.announce.field.LabeledTextField;

public final class ApplicationNumberPanel extends JPanel {
    private FieldPanel numberField;
    private boolean editable;

    public ApplicationNumberPanel(boolean isEditable) {
        editable = isEditable;
        setBorder(new TitledBorder("Служебная информация"));
        setLayout(new BorderLayout());

        numberField = new LabeledTextField("Номер заявки", "",
                Integer.valueOf(5), Boolean.valueOf(false), new Object[0]);

        // A non-editable panel clears the field once here; editable is not read again after
        // construction.
        if (!editable) {
            numberField.clear();
        }

        JComponent field = numberField.getComponent();
        field.addKeyListener(new EnterKeyForwarder(field));

        JPanel fieldPanel = new JPanel();
        fieldPanel.add(numberField);
        add(fieldPanel, "Center");

        JLabel hintLabel = new JLabel(
                "*Номер заявки служит для последующего поиска.");
        add(hintLabel, "South");
    }

    public final void setApplicationNumber(Integer value) {
        // value must not be null; a null would throw NullPointerException from toString.
        numberField.setValue(value.toString());
    }

    public final Integer getApplicationNumber() {
        // Any failure, such as an empty field, a null value or text like "12a", returns 0, so a
        // caller cannot tell a stored 0 from an invalid entry.
        try {
            String fieldString = numberField.getValue().toString();
            Integer result = Integer.parseInt(fieldString);

            return result;
        } catch (Exception ex) {
            return 0;
        }
    }
}
