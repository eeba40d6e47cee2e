/*
 * After any row change, rebinds and re-enables both button columns, the left against the selected
 * rows and the right against all rows, as the constructor does.
 */
package actions;

import ru.bn.e.d.view.RowListener;
import ru.bn.e.d.view.TableRowEvent;

final class ItemChangeRefresher implements RowListener {
  private ActionPanel owner;

  ItemChangeRefresher(ActionPanel panel) {
    this.owner = panel;
  }

  @Override
  public final void onRowChanged(TableRowEvent event) {
    owner.updateButtons(owner.leftItems, owner.leftButtons, owner.leftEnablers, owner.itemView.getSelectedRows());
    owner.updateButtons(owner.rightItems, owner.rightButtons, owner.rightEnablers, owner.itemView.getRows());
  }
}
