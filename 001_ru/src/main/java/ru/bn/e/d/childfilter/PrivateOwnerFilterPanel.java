/*
 * Offers three mutually exclusive owner choices on the configured field: no filter, a free-text
 * owner search, or private owner only. getCondition turns the selected choice into a condition. A
 * ButtonGroup ties the radios together. OwnerToggleListener enables the name field only while the
 * text radio is selected. ResetActionListener moves the group back to a radio that is never laid
 * out and that stands for no filter.
 */
package ru.bn.e.d.childfilter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.LinkedList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import ru.bn.e.filter.Condition;
import ru.bn.e.filter.ConditionImpl;
import ru.bn.e.filter.ConditionType;
import ru.bn.e.filter.LayoutField;

public final class PrivateOwnerFilterPanel extends ConditionPanel {

    /**
     * Package-private so OwnerToggleListener can enable, disable and clear it.
     */
    JTextField ownerNameField = new JTextField(20);
    private JRadioButton textSearchRadio;
    private JRadioButton privateOwnerRadio;
    private JButton resetButton;

    public PrivateOwnerFilterPanel(LayoutField config) {
        super(config);


        // Starts disabled because no radio is selected at first, which matches the state the
        // toggle listener sets on deselection.
        ownerNameField.setEnabled(false);
        this.textSearchRadio = new JRadioButton();
        this.privateOwnerRadio = new JRadioButton("от частного лица");
        this.resetButton = new JButton("Сброс");

        // Being in the group but not in the layout, this radio can only be chosen through reset.
        // Choosing it deselects both visible radios, so getCondition returns null.
        JRadioButton notDefinedOwnerRadio = new JRadioButton();


        ButtonGroup group = new ButtonGroup();
        group.add(notDefinedOwnerRadio);
        group.add(textSearchRadio);
        group.add(privateOwnerRadio);

        resetButton.addActionListener(new ResetActionListener(this, notDefinedOwnerRadio));

        // Only the text radio is watched. Picking the private radio or pressing reset also
        // deselects it, which fires the listener and clears the name.
        this.textSearchRadio.addItemListener(new OwnerToggleListener(this));

        this.setLayout(new GridBagLayout());

        // The label and the text field sit in columns 1–2 of rows 0 and 1. The text radio spans
        // both rows in column 0. Row 2 holds the private radio and, at the line end, the reset
        // button.
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 0;
        c.gridwidth = 2;
        c.anchor = GridBagConstraints.LINE_START;
        this.add(new JLabel("от субъекта"), c);

        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.gridheight = 2;
        this.add(this.textSearchRadio, c);


        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 1;
        c.gridwidth = 2;
        c.anchor = GridBagConstraints.LINE_START;
        c.fill = GridBagConstraints.HORIZONTAL;
        this.add(this.ownerNameField, c);


        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 2;
        c.gridwidth = 2;
        this.add(this.privateOwnerRadio, c);

        c = new GridBagConstraints();
        c.gridx = 2;
        c.gridy = 2;
        c.anchor = GridBagConstraints.LINE_END;
        this.add(this.resetButton, c);
    }

    @Override
    public Condition getCondition() {
        String address = getConfig().getFieldName();
        // Built on every call because both the private choice and the empty-name case use it.
        Condition privateOwnerCondition = new ConditionImpl(ConditionType.TEXT_EQUAL, address, new Object[]{"частное"});

        if (privateOwnerRadio.isSelected()) {
            return privateOwnerCondition;
        } else {
            if (textSearchRadio.isSelected()) {
                String name = this.ownerNameField.getText();
                if (name != null && !name.equals("")) {
                    // A typed name is matched anywhere in the field by wrapping it in %, so "abc"
                    // becomes "%abc%".
                    Condition ownerCondition = new ConditionImpl(ConditionType.TEXT_LIKE, address, new Object[]{"%" + name + "%"});
                    return ownerCondition;
                } else {
                    // With the text radio on but no name typed, the result matches every value
                    // other than the private one.
                    LinkedList notTermsList = new LinkedList();
                    notTermsList.add(privateOwnerCondition);
                    return new ConditionImpl(notTermsList, "not");
                }
            } else {
                // Neither visible radio is selected, as after reset, so no condition is returned.
                return null;
            }
        }

    }
}
