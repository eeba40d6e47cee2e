/*
 * Iterator over nothing. It holds no state, so one instance can be shared; hasNext is always false
 * and remove always throws UnsupportedOperationException.
 */
package ru.bn.phone;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Итератор без элементов: next() всегда бросает NoSuchElementException.
 */
public final class EmptyIterator implements Iterator {
	public final boolean hasNext() {
		return false;
	}

	public final Object next() {
		throw new NoSuchElementException();
	}

	public final void remove() {
		throw new UnsupportedOperationException();
	}
}
