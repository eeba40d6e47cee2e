/*
 * Whenever the table selection changes, rebinds both button columns, the left against the selected
 * rows and the right against all rows, so selection-based conditions take effect at once.
 */
package actions;

import ru.bn.e.d.view.SelectionListener;

final class PanelRefresher implements SelectionListener {
  private ActionPanel owner;

  PanelRefresher(ActionPanel panel) {
    this.owner = panel;
  }

  @Override
  public final void onSelectionChanged() {
    owner.updateButtons(owner.leftItems, owner.leftButtons, owner.leftEnablers, owner.itemView.getSelectedRows());
    owner.updateButtons(owner.rightItems, owner.rightButtons, owner.rightEnablers, owner.itemView.getRows());
  }
}
