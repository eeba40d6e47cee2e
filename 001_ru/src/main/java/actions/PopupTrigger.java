/*
 * Opens the panel's context menu from the table's mouse events, passing along the event's screen
 * coordinates.
 */
package actions;

import ru.bn.e.d.view.MouseTableEvent;
import ru.bn.e.d.view.MouseTableListener;

public final class PopupTrigger implements MouseTableListener {
  private ActionPanel owner;

  public PopupTrigger(ActionPanel panel) {
    this.owner = panel;
  }

  @Override
  public final void onClick(MouseTableEvent event) {
    // All three mouse phases are checked because the phase Swing reports as the popup trigger
    // depends on the platform, such as press on some and release on others.
    if (event.isPopupTrigger())
      owner.showPopup(event.getTable(), event.getScreenX(), event.getScreenY());
  }

  @Override
  public final void onPress(MouseTableEvent event) {
    if (event.isPopupTrigger())
      owner.showPopup(event.getTable(), event.getScreenX(), event.getScreenY());
  }

  @Override
  public final void onRelease(MouseTableEvent event) {
    if (event.isPopupTrigger())
      owner.showPopup(event.getTable(), event.getScreenX(), event.getScreenY());
  }
}
