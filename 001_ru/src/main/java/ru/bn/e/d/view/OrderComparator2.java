/*
 * Orders JDOM elements by the integer value of their "order" attribute, ascending.
 */
package ru.bn.e.d.view;

import java.util.Comparator;

import org.jdom.Element;

final class OrderComparator2 implements Comparator {
	OrderComparator2(PrintSettingsPanel printSettingsPanel) {
	}

	private static int compareOrder(Element elem1, Element elem2) {
		String order1 = elem1.getAttributeValue("order");
		String order2 = elem2.getAttributeValue("order");
		Integer i1 = null;
		Integer i2 = null;
		// A missing or non-numeric attribute counts as 0, so order "3" against "abc" compares 3
		// with 0 and sorts the unnumbered element first.
		try {
			i1 = Integer.parseInt(order1);
		} catch (NumberFormatException ne1) {
			i1 = new Integer(0);
		}
		try {
			i2 = Integer.parseInt(order2);
		} catch (NumberFormatException ne2) {
			i2 = new Integer(0);
		}
		return i1.compareTo(i2);
	}

	public int compare(Object obj1, Object obj2) {
		Element elem1 = (Element) obj1;
		Element elem2 = (Element) obj2;
		return compareOrder(elem1, elem2);
	}
}
