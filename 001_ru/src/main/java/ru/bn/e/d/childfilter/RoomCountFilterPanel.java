/*
 * Collects room-count limits and an optional object choice, and returns them as one compound
 * condition. The constructor builds an object combo from the config's group values when the list
 * holds more than one entry. It then adds two min/max spinner pairs, one for rooms and one for
 * total rooms in the object. getCondition maps each pair through toRange and uses AlwaysTrue for
 * an unset pair or for no chosen object. It wraps each predicate in a ConditionImpl and collects
 * them in one list. objectCombo stays null when the combo is skipped, and getCondition checks for
 * that.
 */
package ru.bn.e.d.childfilter;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import actions.LayoutHelper;
import bn.ra.report.FluentGridConstraints;
import ru.bn.e.conversion.NamePair;
import ru.bn.search.query.filter.field.RoomAmountFilter;
import ru.bn.search.query.filter.field.RoomAmountTotalFilter;
import ru.bn.search.query.filter.field.RegexFilter;
import ru.bn.e.filter.Condition;
import ru.bn.e.filter.ConditionImpl;
import ru.bn.e.filter.LayoutField;
import ru.bn.phone.PhoneRange;
import ru.bn.predicate.AlwaysTrue;

public final class RoomCountFilterPanel extends ConditionPanel {

    private JComboBox objectCombo;
    private JSpinner minTotalRoomsSpinner;
    private JSpinner maxTotalRoomsSpinner;
    private JSpinner minRoomsSpinner;
    private JSpinner maxRoomsSpinner;

    public RoomCountFilterPanel(LayoutField config) {
        super(config);
        setLayout(new GridBagLayout());


        // Row counter for the subpanels. It moves past row 0 only when the combo row is added.
        int aPanelGridy = 0;


        // A null or empty group list becomes a single blank entry, which is too short for the combo
        // to be shown below.
        List objectNames = config.getGroupValues();
        if (objectNames == null || objectNames.isEmpty()) {
            objectNames = new ArrayList();
            objectNames.add(0, new NamePair("", ""));
        }

        // Inserts the blank "any object" entry first into the list the config returned.
        if (!objectNames.get(0).toString().equals("")) {
            objectNames.add(0, new NamePair("", ""));
        }

        // For example, a config list of two names grows to three entries with the blank. The combo
        // is then shown with the blank first, which JComboBox selects by default.
        if (objectNames.size() > 1) {
            JPanel aPanel = new JPanel(new GridBagLayout());
            aPanel.add(new JLabel("объект"), new FluentGridConstraints(0, 0));
            objectCombo = new JComboBox(objectNames.toArray());

            LayoutHelper.limitComboWidth(objectCombo);

            // Only the width is replaced; the height from the editor's own preferred size is kept.
            // intValue truncates the width to 85.
            Dimension dim = this.objectCombo.getEditor().getEditorComponent().getPreferredSize();
            // 3 cm expressed in points
            dim.width = new Double(85.03937007874016).intValue();
            this.objectCombo.getEditor().getEditorComponent().setPreferredSize(dim);

            aPanel.add(objectCombo, new FluentGridConstraints(0, 1));
            this.add(aPanel, new FluentGridConstraints(0, aPanelGridy));
            aPanelGridy++;
        }


        // The spinners start at 0.0 with step 1 and allow no negatives. Double values keep the
        // casts in toRange valid. 0.0 in both min and max is read as unset.
        SpinnerNumberModel minModel = new SpinnerNumberModel(0.0, 0.0, Double.MAX_VALUE, 1.0);
        this.minRoomsSpinner = new JSpinner(minModel);
        SpinnerNumberModel maxModel = new SpinnerNumberModel(0.0, 0.0, Double.MAX_VALUE, 1.0);
        this.maxRoomsSpinner = new JSpinner(maxModel);

        JPanel aPanel = new JPanel(new GridBagLayout());
        aPanel.add(new JLabel("кол-во комнат"), new FluentGridConstraints(0, 0));
        aPanel.add(LayoutHelper.createLabeledPanel(new JLabel("мин. "), this.minRoomsSpinner, "labled left"), new FluentGridConstraints(0, 1));
        aPanel.add(LayoutHelper.createLabeledPanel(new JLabel("макс."), this.maxRoomsSpinner, "labled left"), new FluentGridConstraints(0, 2));

        LayoutHelper.limitSpinnerWidths(new JSpinner[]{minRoomsSpinner, maxRoomsSpinner}, 3);
        // Post-increment places this row directly after the combo row, or at row 0 when there is
        // no combo, and then advances the counter.
        this.add(aPanel, new FluentGridConstraints(0, aPanelGridy++));

        minModel = new SpinnerNumberModel(0.0, 0.0, Double.MAX_VALUE, 1.0);
        this.minTotalRoomsSpinner = new JSpinner(minModel);
        maxModel = new SpinnerNumberModel(0.0, 0.0, Double.MAX_VALUE, 1.0);
        this.maxTotalRoomsSpinner = new JSpinner(maxModel);
        aPanel = new JPanel(new GridBagLayout());
        aPanel.add(new JLabel("<html>Общее&nbsp;кол-во комнат&nbsp;в&nbsp;объекте<html>"), new FluentGridConstraints(0, 0));
        aPanel.add(LayoutHelper.createLabeledPanel(new JLabel("мин. "), this.minTotalRoomsSpinner, "labled left"), new FluentGridConstraints(0, 1));
        aPanel.add(LayoutHelper.createLabeledPanel(new JLabel("макс."), this.maxTotalRoomsSpinner, "labled left"), new FluentGridConstraints(0, 2));

        LayoutHelper.limitSpinnerWidths(new JSpinner[]{minTotalRoomsSpinner, maxTotalRoomsSpinner}, 3);
        this.add(aPanel, new FluentGridConstraints(0, aPanelGridy++));
    }

    /**
     * Both values 0.0 mean no limit and map to PhoneRange.NAN, which getCondition tests with
     * equals. Any other pair is passed on as given; for example, min 2.0 and max 0.0 become new
     * PhoneRange(2.0, 0.0).
     */
    private static PhoneRange toRange(JSpinner min, JSpinner max) {
        Double dmin = (Double) min.getValue();
        Double dmax = (Double) max.getValue();
        PhoneRange range;
        if (dmin == 0.0 && dmax == 0.0) {
            range = PhoneRange.NAN;
        } else {
            range = new PhoneRange((Double) dmin, (Double) dmax);
        }
        return range;
    }

    @Override
    public Condition getCondition() {
        // Starts as AlwaysTrue, so a missing combo, a null selection or the blank entry all leave
        // the object unrestricted.
        ru.bn.predicate.Condition objectNameCondition = new AlwaysTrue();
        if (objectCombo != null) {
            Object selected = objectCombo.getSelectedItem();
            if (selected != null) {
                if (!((NamePair) selected).getSecond().equals("")) {
                    String value = ((NamePair) selected).getSecond();
                    // A chosen object is matched by a RegexFilter on "roomAmount", with the pair's
                    // second part as its value.
                    objectNameCondition = new RegexFilter("roomAmount", value);
                }
            }
        }

        PhoneRange totalSearch = toRange(minTotalRoomsSpinner, maxTotalRoomsSpinner);
        ru.bn.predicate.Condition totalCondition;
        // An unset pair becomes AlwaysTrue instead of being dropped, so the result list keeps the
        // same shape on every call.
        if (totalSearch.equals(PhoneRange.NAN)) {
            totalCondition = new AlwaysTrue();
        } else {
            totalCondition = new RoomAmountTotalFilter(totalSearch);
        }

        PhoneRange propRange = toRange(minRoomsSpinner, maxRoomsSpinner);
        ru.bn.predicate.Condition propCondition;
        if (propRange.equals(PhoneRange.NAN)) {
            propCondition = new AlwaysTrue();
        } else {
            propCondition = new RoomAmountFilter(propRange);
        }
        // Each ru.bn.predicate.Condition is wrapped in a ConditionImpl to give the filter-package
        // Condition this method must return.
        ConditionImpl totalTermin = new ConditionImpl(totalCondition);
        ConditionImpl propertyTermin = new ConditionImpl(propCondition);
        ConditionImpl objectTerm = new ConditionImpl(objectNameCondition);

        Collection termins = new LinkedList();
        termins.add(totalTermin);
        termins.add(propertyTermin);
        termins.add(objectTerm);
        termins.add(objectTerm);
        // The list is passed with no operator string, as in NotLastFloorFilterPanel.
        return new ConditionImpl(termins);
    }
}
