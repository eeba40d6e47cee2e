/*
 * Forwards mouse presses and releases on a component to a PopupTarget, asking it to show its popup
 * at the event's component-relative coordinates whenever the event is the platform's popup
 * trigger.
 */
package ru.bn.d.popup;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public final class PopupMouseListener extends MouseAdapter {

    private PopupTarget handler;

    public PopupMouseListener(PopupTarget ppph) {
        handler = ppph;
    }

    public final void mousePressed(MouseEvent event) {
        mouseReleased(event);
    }

    public final void mouseReleased(MouseEvent event) {
        // The popup gesture is platform-dependent: press (X11, macOS) or release (Windows).
        if (event.isPopupTrigger()) {
            handler.showPopup(event.getComponent(), event.getX(), event.getY());
        }
    }

}
