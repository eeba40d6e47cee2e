/*
 * Builds an inclusion filter on the configured address field from three check boxes laid out in a
 * two-row grid. getCondition returns an "or" of the LIKE terms for the ticked boxes, so a row
 * matches when its address contains any selected pattern. It returns null when no box is ticked.
 * Unlike the exclusion panel nothing is negated, and the second box covers four spellings.
 */
package ru.bn.e.d.childfilter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Collection;
import java.util.LinkedList;

import javax.swing.JCheckBox;

import ru.bn.e.filter.Condition;
import ru.bn.e.filter.ConditionImpl;
import ru.bn.e.filter.ConditionType;
import ru.bn.e.filter.LayoutField;

public final class RegionFilterPanel extends ConditionPanel {

    private JCheckBox spbBox = new JCheckBox("Спб пр");
    private JCheckBox oblBox = new JCheckBox("обл пр");
    private JCheckBox regBox = new JCheckBox("рег");

    public RegionFilterPanel(LayoutField config) {
        super(config);

        this.setLayout(new GridBagLayout());

        // The first two boxes share row 0 in columns 0 and 1, and the third sits alone on row 1.
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.LINE_START;
        this.add(this.spbBox, c);

        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 0;
        c.anchor = GridBagConstraints.LINE_START;
        this.add(this.oblBox, c);


        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        c.anchor = GridBagConstraints.LINE_START;
        this.add(this.regBox, c);
    }

    @Override
    public Condition getCondition() {
        boolean anySelected = spbBox.isSelected() || oblBox.isSelected() || regBox.isSelected();

        if (anySelected) {
            String address = getConfig().getFieldName();
            // All three terms are built on each call, and only the ticked ones enter the group
            // below.
            Condition spb = new ConditionImpl(ConditionType.TEXT_LIKE, address, new Object[]{"%Спб пр%"});

            // The four patterns differ only by a period after either word. Joining them by "or"
            // lets any of those spellings match.
            Collection orOblTerms = new LinkedList();
            orOblTerms.add(new ConditionImpl(ConditionType.TEXT_LIKE, address, new Object[]{"%Обл пр%"}));
            orOblTerms.add(new ConditionImpl(ConditionType.TEXT_LIKE, address, new Object[]{"%Обл. пр%"}));
            orOblTerms.add(new ConditionImpl(ConditionType.TEXT_LIKE, address, new Object[]{"%Обл. пр.%"}));
            orOblTerms.add(new ConditionImpl(ConditionType.TEXT_LIKE, address, new Object[]{"%Обл пр.%"}));

            Condition obl = new ConditionImpl(orOblTerms, "or");
            Condition reg = new ConditionImpl(ConditionType.TEXT_LIKE, address, new Object[]{"%рег%"});
            
            Collection orTerms = new LinkedList();

            if (spbBox.isSelected()) {
                orTerms.add(spb);
            }
            if (oblBox.isSelected()) {
                orTerms.add(obl);
            }

            if (regBox.isSelected()) {
                orTerms.add(reg);
            }
            // One ticked box gives a one-child "or"; ticking the first and third boxes gives their
            // two terms joined by "or".
            return new ConditionImpl(orTerms, "or");
        } else {
            return null;
        }

    }
}
