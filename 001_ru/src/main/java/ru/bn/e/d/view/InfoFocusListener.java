/*
 * Shows the focused field's dependency names in the owner's value label, and clears the label when
 * focus leaves.
 */
package ru.bn.e.d.view;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Iterator;
import java.util.Set;

final class InfoFocusListener
        implements FocusListener {

    private AdvEditableView owner;

    InfoFocusListener(AdvEditableView owner) {
        this.owner = owner;
    }

    @Override
    public final void focusGained(FocusEvent fe) {
        // The lookup uses the component that gained focus. A component not in the map gets an
        // empty label.
        Set dependencies = (Set) owner.valuesByComponent.get(fe.getSource());
        String info = null;
        if (dependencies == null) {
            info = "";
        } else {
            // Names are joined with "; " and wrapped in html tags. For example, {"A", "B"} becomes
            // "<html>A; B</html>"; an empty set gives "<html></html>".
            StringBuffer buff = new StringBuffer();
            Iterator it = dependencies.iterator();
            while (it.hasNext()) {
                String name = (String) it.next();
                buff.append(name);
                if (it.hasNext()) {
                    buff.append("; ");
                }
            }
            buff.insert(0, "<html>");
            buff.append("</html>");
            info = buff.toString();
        }
        owner.valueLabel.setText(info);
    }

    @Override
    public final void focusLost(FocusEvent fe) {
        owner.valueLabel.setText("");
    }
}
