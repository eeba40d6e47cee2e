/*
 * Orders JDOM rubric elements by the integer in their order attribute; getRubricNames in
 * RubricsBrowseSettings sorts with it, and the constructor keeps nothing.
 */
package ru.bn.e.conversion;

import java.util.Comparator;

import org.jdom.Element;

final class RubricOrderComparator implements Comparator {

	RubricOrderComparator(RubricsBrowseSettings browseSettings) {
	}
	
	private static int compareByOrder(Element one, Element another) {
		if (one != null && another != null) {
			String oneOrderString = one.getAttributeValue("order");
			String anotherOrderString = another.getAttributeValue("order");
			if (oneOrderString != null && anotherOrderString != null) {
				// A non-integer order falls back to Integer.MIN_VALUE and lands ahead of parsed
				// orders, so "abc" sorts before "-5".
				int oneOrder = Integer.MIN_VALUE;
				try {
					oneOrder = Integer.parseInt(oneOrderString);
				} catch (NumberFormatException e) {
				}
				int anotherOrder = Integer.MIN_VALUE;
				try {
					anotherOrder = Integer.parseInt(anotherOrderString);
				} catch (NumberFormatException e) {
				}
				return (new Integer(oneOrder)).compareTo(new Integer(anotherOrder));
			} else if (oneOrderString != null) {
				return 1;
			} else if (anotherOrderString != null) {
				return -1;
			} else {
				return 0;
			}
		} else if (one != null) {
			return 1;
		} else if (another != null) {
			return -1;
		} else {
			return 0;
		}
	}

	public final int compare(Object one, Object another) {
		Element oneBody = (Element)one;
		Element anotherBody = (Element)another;
		
		return RubricOrderComparator.compareByOrder(oneBody, anotherBody);
	 }
}
