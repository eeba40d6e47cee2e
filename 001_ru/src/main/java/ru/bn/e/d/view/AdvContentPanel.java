/*
 * Shows one advert read-only: a text field naming its rubric, then a flow panel with one label and
 * text box per field. Call showAdvert for each advert to show; it clears the previous contents
 * first. The field list comes from the rubric's flat items for the advert's section, and each
 * field's human-readable value comes from the advert.
 */
package ru.bn.e.d.view;

import java.awt.FlowLayout;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import actions.LayoutHelper;
import ru.bn.e.b.index.FieldNode;
import ru.bn.e.b.index.Declaration;
import ru.bn.e.b.index.Rubric;
import ru.bn.access.RubricField;
import ru.bn.phone.Pair;

public final class AdvContentPanel extends JPanel {

    public AdvContentPanel() {
        setBorder(BorderFactory.createTitledBorder("Содержание объявления"));
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    }

    public final void showAdvert(Declaration advertDeclaration) {
        // Clearing before adding means repeated calls replace the old advert instead of stacking
        // another rubric line and values panel under it.
        removeAll();
        revalidate();
        Rubric rubric = advertDeclaration.getRepository();
        JTextField rubricTitle = new JTextField();
        rubricTitle.setText("Рубрика: " + rubric.getTitle());
        rubricTitle.setEditable(false);
        LayoutHelper.limitFieldWidth(rubricTitle);
        add(rubricTitle);
        JComponent fieldsPanel = buildValuesPanel(advertDeclaration);
        add(fieldsPanel);
    }

    private JComponent buildValuesPanel(Declaration advert) {
        Vector values = new Vector<Pair>();
        Rubric scheme = advert.getRepository();
        Integer groupId = advert.getSectionId();

        // Fields are taken in the order the rubric returns for this section id, so the boxes
        // appear in that order. Each value is paired with its label first, and the pairs are laid
        // out in a second pass.
        for (RubricField field : (List<RubricField>) scheme.getFlatItems(groupId)) {
            FieldNode node = advert.getFieldOf(field);
            values.add(new Pair(field.getLabel(), node.getTextValueForHuman()));
        }
        // FlowLayout aligns left with 12-pixel horizontal and vertical gaps, so boxes wrap onto
        // new rows when the panel is narrow.
        JPanel valuesPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 12, 12));
        Iterator it = values.iterator();
        while (it.hasNext()) {
            Pair valuePair = (Pair) it.next();
            Box valueBox = Box.createHorizontalBox();
            valueBox.add(new JLabel(valuePair.getFirst() + ": "));
            valueBox.add(new JTextField(" " + valuePair.getSecond()));
            valuesPanel.add(valueBox);
        }
        return valuesPanel;
    }
}
