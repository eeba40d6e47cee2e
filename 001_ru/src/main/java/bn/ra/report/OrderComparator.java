/*
 * Orders JDOM elements by their integer "order" attribute, counting a missing or non-integer value
 * as 0.
 */
package bn.ra.report;

import java.util.Comparator;

import org.jdom.Element;

final class OrderComparator implements Comparator {

    /**
     * The argument is ignored; the comparator keeps no state.
     */
    OrderComparator(final ReportBuilder reader) {}

    /**
     * Example: "order" of "2" against no attribute compares 2 with 0 and returns a positive value.
     */
    private static int compareOrder(Element e1, Element e2) {
        String order1Str = e1.getAttributeValue("order");
        Integer order1 = 0;
        if (order1Str != null) {
            try {
                order1 = Integer.parseInt(order1Str);
            } catch (NumberFormatException e) {
                // The stack trace is printed and the value stays 0.
                e.printStackTrace();
            }
        }

        String order2Str = e2.getAttributeValue("order");
        Integer order2 = 0;
        if (order2Str != null) {
            try {
                order2 = Integer.parseInt(order2Str);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return order1.compareTo(order2);
    }

    @Override
    public final int compare(final Object o1, final Object o2) {
        // Any argument that is not an Element throws ClassCastException.
        return compareOrder((Element) o1, (Element) o2);
    }

}
