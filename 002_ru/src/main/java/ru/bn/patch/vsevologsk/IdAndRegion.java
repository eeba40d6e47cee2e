/*
 * Holds one selected row's ID and regions text while that row is rewritten.
 */
package ru.bn.patch.vsevologsk;

public class IdAndRegion {
	int id;
	String regions;

	public IdAndRegion(int id, String regions) {
		this.id = id;
		this.regions = regions;
	}
}
