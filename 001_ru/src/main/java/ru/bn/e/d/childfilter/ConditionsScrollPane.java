/*
 * Builds the whole search-conditions area: one filter panel per configured field, laid out in a
 * titled grid inside a scroll pane. The constructor picks each panel's class from the field's
 * control id and places it with the field's own grid constraints. getConditions later asks every
 * placed panel for its condition and collects those that are not null. Only panels actually added
 * to conditionsPanel ever take part in the search.
 */
package ru.bn.e.d.childfilter;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import ru.bn.e.filter.Condition;
import ru.bn.e.filter.LayoutField;

/**
 * Панель прокрутки условий
 */
public final class ConditionsScrollPane extends JScrollPane {
  /**
   * The grid holding the placed ConditionPanel children; getConditions reads its components back.
   */
  private JPanel conditionsPanel;

  /**
   * Конструктор
   * 
   * @param fields поля
   */
  public ConditionsScrollPane(java.util.List fields) {
    conditionsPanel = new JPanel(new GridBagLayout());
    conditionsPanel.setBorder(new TitledBorder("Условия поиска"));
    conditionsPanel.setLayout(new GridBagLayout());
    // The fields are handled in list order, which is also the order of the grid's components and
    // of the returned conditions.
    for (Iterator iterator = fields.iterator(); iterator.hasNext();) {
      LayoutField field = (LayoutField) iterator.next();
      ConditionPanel groupPanel;
      // выбор панели по идентификатору элемента управления поля
      switch (field.getControlId()==null?0:field.getControlId().intValue()) {
        case 1:
          groupPanel = new ComboBoxTextPanel(field);
          break;
        case 3:
          groupPanel = new NotContainsFilterPanel(field);
          break;
        case 4:
          groupPanel = new FromNumberFilterPanel(field);
          break;
        case 5:
          groupPanel = new NotLastFloorFilterPanel(field);
          break;
        case 6:
          groupPanel = new FlagPanel(field, true);
          break;
        case 7:
          groupPanel = new LastDaysFilterPanel(field);
          break;
        case 8:
          groupPanel = new DayPeriodFilterPanel(field);
          break;
        case 9:
          groupPanel = new DateRangePanel(field);
          break;
        case 10:
          groupPanel = new FlagPanel(field, false);
          break;
        case 11:
          groupPanel = new HourFilterPanel(field);
          break;
        case 12:
          groupPanel = new TermListPanel(field);
          break;
        case 13:
          groupPanel = new RoomCountFilterPanel(field);
          break;
        case 16:
          groupPanel = new ObjectListInFilterPanel(field);
          break;
        case 17:
          groupPanel = new ObjectListLikeFilterPanel(field);
          break;
        case 18:
          groupPanel = new ExceptRegionFilterPanel(field);
          break;
        case 19:
          groupPanel = new RegionFilterPanel(field);
          break;
        case 20:
          groupPanel = new CityAbbreviationFilterPanel(field);
          break;
        case 21:
          groupPanel = new ExcludeWordsFilterPanel(field);
          break;
        case 22:
          groupPanel = new PrivateOwnerFilterPanel(field);
          break;
        case 23:
          groupPanel = new ChildFilterPanel(field);
          break;
        case 24:
          groupPanel = new ChildrenFilterPanel(field);
          break;
        case 25:
          groupPanel = new FromNumberFilterPanel(field);
          break;
        case 26:
          groupPanel = new BalconyLoggiaPanel(field);
          break;
        case 27:
          groupPanel = new CheckBoxListPanel(field);
          break;
        case 28:
          groupPanel = new ObjectListLikeFilterPanel(field);
          break;
        case 29:
          groupPanel = new ObjectListInFilterPanel(field);
          break;
        case 30:
          groupPanel = new ExcludeWordsFilterPanel(field);
          break;
        case 31:
          groupPanel = new RegionPanel(field);
          break;
        case 32:
          groupPanel = new RegionFilterPanel(field);
          break;
        case 33:
          groupPanel = new ExceptRegionFilterPanel(field);
          break;
        case 34:
          groupPanel = new CityAbbreviationFilterPanel(field);
          break;
        case 35:
          groupPanel = new NotContainsFilterPanel(field);
          break;
        case 36:
          groupPanel = new LastDaysFilterPanel(field);
          break;
        case 37:
          groupPanel = new PrivateOwnerFilterPanel(field);
          break;
        default:
          groupPanel = null;
      }

      // The panel is bordered with the field's name. It is added only when both its grid width and
      // height are non-zero. Otherwise it is built but never shown, and getConditions never sees
      // it.
      if (groupPanel != null) {
        groupPanel.setBorder(new TitledBorder(field.getName()));
        if (field.toGridBagConstraints().gridwidth != 0
            && field.toGridBagConstraints().gridheight != 0)
          conditionsPanel.add(groupPanel, field.toGridBagConstraints());
      }
    }
    // The grid becomes the scrolled view, so it scrolls when there are more filters than fit.
    setViewportView(conditionsPanel);
  }

  /**
   * @return the conditions
   */
  public Collection getConditions() {
    // Only ConditionPanel children are asked; other components are ignored, and null results are
    // dropped. When no filter is set, the result is an empty collection, not null.
    Collection conditions = new LinkedList();
    Component[] components = conditionsPanel.getComponents();
    for (int i = 0; i < components.length; i++) {
      Component component = components[i];
      if (component instanceof ConditionPanel) {
        ConditionPanel panel = (ConditionPanel) component;
        Condition condition = panel.getCondition();
        if (condition != null) {
          conditions.add(condition);
        }
      }
    }
    // Logger.exiting records the result at FINER level on the "bn.ra" logger. The result is logged
    // under the names TssBaseConditionPanel and getConditions.
    Logger.getLogger("bn.ra").exiting("TssBaseConditionPanel", "getConditions", conditions);
    return conditions;
  }

}
