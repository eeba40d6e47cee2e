/*
 * Contract for showing a popup at a point, installing the menu and listing the items found at a
 * point.
 */
package ru.bn.d.popup;

import java.awt.Component;
import java.util.Collection;

public interface PopupTarget {

    void showPopup(Component component, int x, int y);

    void installPopupMenu();

    Collection itemsAt(int x, int y);
}
