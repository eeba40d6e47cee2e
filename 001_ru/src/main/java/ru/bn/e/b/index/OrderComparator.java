/*
 * Orders FieldNode values by their own compareTo, reversed when descending, with nulls placed
 * first in ascending order and last in descending order. For example, in descending order
 * compare(null, x) gives -1 * -1 = 1, so the null sorts after x.
 */
package ru.bn.e.b.index;

import java.util.Comparator;

final class OrderComparator implements Comparator {
	private final boolean descending;

	private OrderComparator(ItemCollection this_, boolean descending) {
		this.descending = descending;
	}

	@Override
	public final int compare(Object one, Object two) {
		FieldNode first = (FieldNode) one;
		FieldNode second = (FieldNode) two;
		FieldNode node = first;
		OrderComparator this_ = this;
		int direction = this_.descending ? -1 : 1;
		int result;
		if (node == null) {
			if (second != null) {
				result = -1 * direction;
			} else {
				result = 0;
			}
		} else {
			if (second == null) {
				result = direction * 1;
			} else {
				result = direction * node.compareTo(second);
			}
		}
		return result;
	}

	OrderComparator(ItemCollection this_, boolean descending, byte ignored) {
		this(this_, descending);
	}
}
