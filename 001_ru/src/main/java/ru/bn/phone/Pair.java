/*
 * Holds two objects as an ordered pair: equals and hashCode combine both elements, treating null
 * as a value of its own, and compareTo orders pairs by the first element, falling back to the
 * second only on a tie.
 */
package ru.bn.phone;

/**
 * 
 *        Пара объектов, сравниваемая сначала по первому, затем по второму элементу
 */
public class Pair implements Comparable {
	private Object first;
	private Object second;

	public Pair(Object r, Object s) {
		first = r;
		second = s;
	}

	public final Object getFirst() {
		return first;
	}

	public final Object getSecond() {
		return second;
	}

	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		// For a first element hashing to 2 and a second hashing to 5 the result is 31*(31*1+2)+5 =
		// 1028; a null element contributes 0.
		result = prime * result + ((first == null) ? 0 : first.hashCode());
		result = prime * result + ((second == null) ? 0 : second.hashCode());
		return result;
	}

	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof Pair))
			return false;
		Pair other = (Pair) obj;
		if (first == null) {
			if (other.first != null)
				return false;
		} else if (!first.equals(other.first))
			return false;
		if (second == null) {
			if (other.second != null)
				return false;
		} else if (!second.equals(other.second))
			return false;
		return true;
	}

	@Override
	public final String toString() {
		StringBuilder ret = new StringBuilder();
		ret.append("<");
		ret.append(first);
		ret.append(" - ");
		ret.append(second);
		ret.append(">");
		return ret.toString();
	}

	public final int compareTo(Object p) {
		Pair v = (Pair) p;
		Object f2 = v.first;
		Object s2 = v.second;
		int tmp;
		// Both elements must implement Comparable and be non-null here, otherwise a cast or null
		// exception escapes.
		if ((tmp = ((Comparable) first).compareTo(f2)) != 0)
			return tmp;
		return ((Comparable) second).compareTo(s2);
	}
}
