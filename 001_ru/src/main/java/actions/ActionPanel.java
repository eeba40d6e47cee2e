/*
 * Shows a table of advertisement rows with a row-count label below it, two stacked columns of
 * buttons to its right, a context menu, and a default action for the lead row. Each button, menu
 * entry and the default action is a Pair of a Resolver and a string key. When the entry is used,
 * the Resolver is asked for a map of actions, given this panel, some rows and a Pair of kind and
 * parent, and the key picks one action from that map. The refresher listeners call updateButtons
 * on every selection or row change, so buttons are rebound and their Conditions tested again each
 * time.
 */
package actions;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import ru.bn.d.query.Query;
import ru.bn.d.query.Resolver;
import ru.bn.e.b.index.Declaration;
import ru.bn.e.b.index.FieldReference;
import ru.bn.e.b.index.RubricNameValue;
import ru.bn.e.d.view.CellEditHandler;
import ru.bn.e.d.view.ColumnDef;
import ru.bn.e.d.view.TablePanel;
import ru.bn.phone.Pair;
import ru.bn.predicate.Condition;

final class ActionPanel extends JPanel implements Query {

  /**
   * Popup-menu entries as Pairs of Resolver and action key, kept in the order addAction received
   * them. itemEnablers maps each such Pair to its Condition, and null means the entry is always
   * shown.
   */
  private List items = new LinkedList();
  private Map itemEnablers = new HashMap();
  /**
   * Runs on double click or Enter. When defaultActionCondition is not null, it must pass against
   * itemView first.
   */
  Pair defaultAction;
  Condition defaultActionCondition;
  TablePanel itemView;
  private String caption;
  private String footer;
  /**
   * Passed to every Resolver as the first half of the context Pair, with parent as the second
   * half.
   */
  private int kind;
  ActionPanel parent;
  /**
   * Button specs are Pairs of Resolver and key. The button maps are LinkedHashMaps keyed by the
   * same Pair objects, and the enabler maps hold an optional Condition for each Pair.
   */
  Collection leftItems = new LinkedList();
  Map leftEnablers = new HashMap();
  Map leftButtons = new LinkedHashMap();
  Collection rightItems = new LinkedList();
  Map rightButtons = new LinkedHashMap();
  Map rightEnablers = new HashMap();

  private JLabel countLabel = new JLabel("Объявлений: 0");

  public final void addItem(Declaration advertisement) {
    this.itemView.addRow(advertisement);
  }

  // Binds each button to the action its resolver offers and enables it by its condition
  final void updateButtons(Collection toolbar, Map actions, Map enablers, Collection selected) {
    // The resolver is asked again for every entry on each call, so the bound action can change
    // with the current rows. An entry with no resolver, no key, no matching action or no button is
    // passed over and keeps its previous state.
    if (toolbar == null) return;
    Iterator it = toolbar.iterator();
    while (it.hasNext()) {
      Pair pair = (Pair) it.next();
      String actionName = (String) pair.getSecond();
      Resolver query = (Resolver)pair.getFirst();
      if (query == null || actionName == null) continue;
      Map map = query.resolve(this, selected, new Pair(Integer.valueOf(kind), parent));
      Action action = (Action) map.get(actionName);
      if (action == null) continue;
      AbstractButton button = (AbstractButton) actions.get(pair);
      if (button == null) continue;
      button.setAction(action);
      Condition condition = (Condition) enablers.get(pair);
      // A missing condition counts as passing. Enabled state is set on the Action itself, so any
      // other component bound to the same Action changes with it.
      if (condition != null && !condition.test(itemView)) {
        action.setEnabled(false);
      }
      else action.setEnabled(true);
    }
  }

  public final void setParent(ActionPanel parent) {
    this.parent = parent;
  }

  public final void setSelectedIndex(int index) {
    this.itemView.removeRow(index);
  }


  public ActionPanel(Collection items,
                            int i,
                            String caption,
                            String footer, Collection left, Collection right) {
    super();
    this.kind = i;
    this.caption = caption;
    this.footer = footer;

    // These are filled before the button panels are built, because buildButtonPanel iterates them.
    // itemView must also exist by then, since the resolvers receive its selected rows.
    this.leftItems.addAll(left);
    this.rightItems.addAll(right);
    this.itemView = new TablePanel();

    // The count listener is added before the initial rows so that any row events raised by addRows
    // can reach the label.
    itemView.addRowListener(new CountLabelUpdater(this, countLabel));

    itemView.addRows(items);
    itemView.setAutoResizeMode(0);

    List list = new LinkedList();

    // Six read-only columns: the rubric name, then five fields read by name from each row.
    ColumnDef column0 = new ColumnDef(new RubricNameValue(), CellEditHandler.NONE);
    column0.setTitle("рубрика");
    list.add(column0);
    ColumnDef column1 = new ColumnDef(new FieldReference("address"), CellEditHandler.NONE);
    column1.setTitle("адрес объекта");
    list.add(column1);
    ColumnDef column2 = new ColumnDef(new FieldReference("agency"), CellEditHandler.NONE);
    column2.setTitle("субъект");
    list.add(column2);
    ColumnDef column3 = new ColumnDef(new FieldReference("phone"),
        CellEditHandler.NONE);
    column3.setTitle("тел. номер");
    list.add(column3);
    ColumnDef column4 = new ColumnDef(new FieldReference("price"),
        CellEditHandler.NONE);
    column4.setTitle("стоимость");
    list.add(column4);
    ColumnDef column5 = new ColumnDef(new FieldReference("roomAmount"),
        CellEditHandler.NONE);
    column5.setTitle("число комнат");
    list.add(column5);
    this.itemView.setColumns(list);

    itemView.addMouseListener(new DoubleClickHandler(this));
    itemView.addKeyListener(new LayoutHelper(this));

    // The table takes cell (0,0) and all extra space. The count label goes below it at (0,1) and
    // stretches only sideways. The tool panel goes in column 1, spans both rows and has 12-pixel
    // side margins.
    this.setLayout(new GridBagLayout());
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.weightx = 1;
    constraints.weighty = 1;
    add(itemView, constraints);

    constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 1;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.weightx = 1;
    add(countLabel, constraints);

    constraints = new GridBagConstraints();
    constraints.gridx = 1;
    constraints.gridy = 0;
    constraints.gridheight = 2;
    constraints.insets.right = 12;
    constraints.insets.left = 12;


    JPanel toolPanel = new JPanel(new GridBagLayout());

    JPanel panel1 = buildButtonPanel(leftItems, leftButtons);
    GridBagConstraints constraints1 = new GridBagConstraints();
    constraints1.gridx = 0;
    constraints1.gridy = 0;
    constraints1.weightx = 1.0;
    constraints1.fill = GridBagConstraints.HORIZONTAL;
    toolPanel.add(panel1, constraints1);

    JPanel panel2 = buildButtonPanel(rightItems, rightButtons);
    GridBagConstraints constraints2 = new GridBagConstraints();
    constraints2.gridx = 0;
    constraints2.gridy = 1;
    constraints2.weightx = 1.0;
    constraints2.fill = GridBagConstraints.HORIZONTAL;
    constraints2.insets.top = 12;
    toolPanel.add(panel2, constraints2);

    this.add(toolPanel, constraints);

    // The listeners are added only after both button maps are filled, because each refresh looks
    // buttons up in those maps. The two closing calls apply the enabler maps, which are still
    // empty here, so each resolved action starts enabled.
    this.itemView.addSelectionListener(new PanelRefresher(this));
    this.itemView.addRowListener(new ItemChangeRefresher(this));
    updateButtons(leftItems, leftButtons, leftEnablers, itemView.getSelectedRows());
    updateButtons(rightItems, rightButtons, rightEnablers, itemView.getRows());
  }

  /**
   * Every spec gets a JButton and a map entry, even one with no resolver, key or action; such a
   * button stays empty until updateButtons binds it. The buttons form one column, one row per
   * spec, with a 7-pixel gap below each.
   */
  private JPanel buildButtonPanel(Collection type, Map settings) {
    JPanel panel = new JPanel(new GridBagLayout());
    int i = 0;
    Iterator it = type.iterator();
    while (it.hasNext()) {
      Pair key = (Pair) it.next();
      Resolver resolver = (Resolver) key.getFirst();
      String s = (String) key.getSecond();
      AbstractButton button = new JButton();
      settings.put(key, button);

      GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = i++;
      constraints.weightx = 1.0;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.insets.bottom = 7;
      panel.add(button, constraints);

      if (resolver == null || s == null) continue;
      // The first binding uses the selected rows for both columns. The constructor's last
      // updateButtons call rebinds the right buttons against all rows.
      Map map = resolver.resolve(this, itemView.getSelectedRows(), new Pair(Integer.valueOf(kind),parent));
      Action action = (Action) map.get(s);
      if (action == null) continue;
      button.setAction(action);
    }
    return panel;
  }


  public final Collection getVisibleItems() {
    return itemView.getRows();
  }

  public final String getCaption() {
    return caption;
  }

  public final String getFooter() {
    return footer;
  }

  /**
   * Each call adds one more PopupTrigger listener to the table.
   */
  public final void attachHandler() {
    itemView.addMouseListener(new PopupTrigger(this));      
  }


  public final void showPopup(Component invoker, int x, int y) {
    // The iterator is taken from the field before the local list of the same name, declared below,
    // shadows it.
    Iterator it = items.iterator();
    List items = new LinkedList();

    while (it.hasNext()) {
      Pair pair = (Pair) it.next();

      // The condition is checked before resolving, so a hidden entry never reaches its resolver.
      // If no entry is usable, no menu appears.
      Condition condition = (Condition)itemEnablers.get(pair);
      if (condition != null && !condition.test(itemView)) continue;
      Resolver def = (Resolver) pair.getFirst();
      if (def == null) continue;
      Map map = def.resolve(this, itemView.getSelectedRows(), new Pair(Integer.valueOf(kind),parent));
      String key = (String)pair.getSecond();            
      Action action;
      if (key==null || (action= (Action) map.get(key)) == null) continue;
      items.add(action);
    }
    if (items.size() > 0) {
      JPopupMenu menu = new JPopupMenu();
      Iterator iterator;
      for (iterator = items.iterator(); iterator.hasNext();) {
        menu.add((Action) iterator.next());
      }
      menu.show(invoker, x, y);
    }
  }

  public final int getKind() {
    return kind;
  }

  /**
   * A null condition makes the entry always offered.
   */
  public final void addAction(Resolver query, String actionKey, Condition condition) {
    Pair pair = new Pair(query, actionKey);
    items.add(pair);
    itemEnablers.put(pair, condition);
  }

  public final void setDefaultAction(Resolver query, String actionKey, Condition condition) {
    this.defaultAction = new Pair(query, actionKey);
    this.defaultActionCondition = condition;
  }

  /**
   * The pair must be found as a key in rightButtons, so it must be a key the constructor's right
   * collection also yields. Otherwise the condition is stored but never changes a button. The
   * buttons are refreshed at once against all rows.
   */
  public final void setRightEnabler(Pair pair, Condition condition) {
    this.rightEnablers.put(pair, condition);
    this.updateButtons(rightItems, rightButtons, rightEnablers, itemView.getRows());
  }

  /**
   * Works like setRightEnabler but for the left buttons, which are refreshed against the selected
   * rows.
   */
  public final void setLeftEnabler(Pair key, Condition condition) {
    this.leftEnablers.put(key, condition);
    this.updateButtons(leftItems, leftButtons, leftEnablers, itemView.getSelectedRows());
  }
}
