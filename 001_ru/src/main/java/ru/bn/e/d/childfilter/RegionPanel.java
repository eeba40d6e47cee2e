/*
 * Filters by region. A check box turns the filter on and enables a name field and an "except" box,
 * kept in step by RegionCheckListener. getCondition combines the three controls into one of four
 * results, described below.
 */
package ru.bn.e.d.childfilter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.LinkedList;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import ru.bn.e.filter.Condition;
import ru.bn.e.filter.ConditionImpl;
import ru.bn.e.filter.ConditionType;
import ru.bn.e.filter.LayoutField;

/**
 * Панель типов области
 */
public final class RegionPanel extends ConditionPanel {
  private JCheckBox regionBox;
  /**
   * Package-visible so RegionCheckListener can clear, tick and enable this box and regionField.
   */
  JCheckBox exceptBox;
  JTextField regionField;

  public RegionPanel(LayoutField config) {
    super(config);
    
    this.exceptBox = new JCheckBox();
    // Both the name field and the "except" box start disabled and stay so until the region box is
    // ticked.
    this.exceptBox.setEnabled(false);
    
    this.regionField = new JTextField();
    this.regionField.setEnabled(false);
    
    this.regionBox = new JCheckBox("Область");
    // The listener keeps the panel so it can reach exceptBox and regionField.
    this.regionBox.addItemListener(new RegionCheckListener(this));

    setLayout(new GridBagLayout());

    JPanel checkPanel;
    {
      GridBagConstraints c = new GridBagConstraints();
      c.gridx = 0;
      c.gridy = 0;
      add(this.regionBox, c);
    }
    
    {
      GridBagConstraints c = new GridBagConstraints();
      c.gridx = 0;
      c.gridy = 1;
      c.fill = GridBagConstraints.HORIZONTAL;
      c.weightx = 1.0d;
      add(this.regionField, c);
    }
    
    {
      // A small nested grid with the label "Кроме" above the "except" box. It sits in column 1,
      // spanning both rows, to the right of the region box and name field.
      checkPanel = new JPanel(new GridBagLayout());
      
      {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        checkPanel.add(new JLabel("Кроме"), c);
      }
      
      {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        checkPanel.add(this.exceptBox, c);
      }
    }

    {
      GridBagConstraints c = new GridBagConstraints();
      c.gridx = 1;
      c.gridy = 0;
      c.gridheight = 2;
      add(checkPanel, c);
    }
  }

  @Override
  public Condition getCondition() {
    Condition result;

    // With the box unticked the result is null. Otherwise, there are three cases. No name with
    // except ticked gives NOT(region LIKE "Область"). A name gives region LIKE "Область" AND field
    // LIKE "%name%", with the second part negated when except is ticked. No name without except
    // gives a RegionFilter predicate.
    if (this.regionBox.isSelected()) {
      // The field name "region" is fixed here, unlike the name match, which uses the configured
      // field.
      Condition condition = new ConditionImpl(ConditionType.TEXT_LIKE, "region",
          new Object[] {"Область"});

      if (!hasRegionName() && this.exceptBox.isSelected()) {
        result = ConditionImpl.negate(condition);
        
      } else if (hasRegionName()) {
        Condition regionCondition = new ConditionImpl(ConditionType.TEXT_LIKE, getConfig()
            .getFieldName(), new Object[] {"%" + this.regionField.getText() + "%", null});

        if (this.exceptBox.isSelected())
          regionCondition = ConditionImpl.negate(regionCondition);
        
        java.util.List predicates = new LinkedList();
        predicates.add(condition);
        predicates.add(regionCondition);
        
        result = new ConditionImpl(predicates, "and");
      } else {
        result = new ConditionImpl(new RegionFilter(this));
      }
    } else {
      result = null;
    }

    return result;
  }

  /**
   * @return <code>true</code>, если пользователь указал название области
   */
  private boolean hasRegionName() {
    // Any non-empty text counts, including spaces only.
    return this.regionField.getText() != null && this.regionField.getText().length() != 0;
  }
}
