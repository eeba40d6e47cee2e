/*
 * Runs the owning panel's default action when a row is double-clicked with the left button, and
 * ignores press and release. It reads the panel's package-private default-action fields directly
 * and follows the same steps as the Enter handling in LayoutHelper.
 */
package actions;

import java.util.LinkedList;
import java.util.Map;

import javax.swing.Action;

import ru.bn.d.query.Resolver;
import ru.bn.e.b.index.Declaration;
import ru.bn.e.d.view.MouseTableEvent;
import ru.bn.e.d.view.MouseTableListener;
import ru.bn.e.d.view.TablePanel;
import ru.bn.phone.Pair;

public final class DoubleClickHandler implements MouseTableListener {
  private ActionPanel owner;

  public DoubleClickHandler(ActionPanel panel) {
    this.owner = panel;
  }

  @Override
  public final void onClick(MouseTableEvent event) {
    if (event.getClickCount() == 2 && event.isLeftButton()) {
      TablePanel view = event.getTable();
      Declaration selectedItem = view.getLeadRow();            
      // A null condition lets the action run. The resolver then receives a one-element list
      // holding only the lead row, not the whole selection, plus the panel's kind and parent.
      if (owner.defaultActionCondition==null  || owner.defaultActionCondition.test(owner.itemView))
        if (owner.defaultAction != null && selectedItem != null) {
        LinkedList rows = new LinkedList();
        rows.add(selectedItem);
        Pair pair=new Pair(Integer.valueOf(owner.getKind()),owner.parent);
          
        Map map = ((Resolver) owner.defaultAction.getFirst()).resolve(owner, rows,pair);
        // The Action is called with a null ActionEvent, so it cannot read anything from its
        // argument.
        if (map.size() > 0) {
          Action action = (Action) map.get(owner.defaultAction.getSecond());
          if (action!=null)  action.actionPerformed(null);
        }
      }
    }
  }

  @Override
  public final void onPress(MouseTableEvent event) {
  }

  @Override
  public final void onRelease(MouseTableEvent event) {
  }

}
