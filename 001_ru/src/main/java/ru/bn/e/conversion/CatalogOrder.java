/*
 * Orders Rubric items by ascending getOrder(); Catalog sorts its items with it at construction,
 * ignoring the catalog argument.
 */
package ru.bn.e.conversion;

import java.util.Comparator;

import ru.bn.e.b.index.Rubric;

final class CatalogOrder implements Comparator {

	CatalogOrder(Catalog catalog) {
	}

	public final int compare(Object one, Object another) {
		Rubric oneBody = (Rubric)one;
		Rubric anotherBody = (Rubric)another;
		
		return oneBody.getOrder().compareTo(anotherBody.getOrder());
	}
}
