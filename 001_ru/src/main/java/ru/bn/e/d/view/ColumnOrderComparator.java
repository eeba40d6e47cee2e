/*
 * Orders JDOM elements by the integer held in their order attribute.
 */
package ru.bn.e.d.view;

import java.util.Comparator;

import org.jdom.Element;

final class ColumnOrderComparator implements Comparator
{

    ColumnOrderComparator(final PrintSettingsPanel owner)
    {
    }

    // Compares elements by their "order" attribute; a missing or invalid value counts as 0
    @Override
    public final int compare(final Object first, final Object second)
    {
        // Both arguments must be JDOM Elements, or the cast throws ClassCastException.
        final Element firstElement = (Element)first;
        final Element secondElement = (Element)second;
        final String firstOrder = firstElement.getAttributeValue("order");
        final String secondOrder = secondElement.getAttributeValue("order");
        Integer firstValue = null;
        Integer secondValue = null;
        try {
            // Example: order "3" against "x" compares 3 with 0 and gives a positive result, while
            // "-2" against a missing attribute gives a negative one.
            firstValue = Integer.parseInt(firstOrder);
        }
        catch (NumberFormatException e) {
            firstValue = 0;
        }
        try {
            secondValue = Integer.parseInt(secondOrder);
        }
        catch (NumberFormatException e) {
            secondValue = 0;
        }
        // Equal values, including two unparsable ones, compare as 0.
        final int result = firstValue.compareTo(secondValue);
        return result;
    }
}
