/*
 * Common type for the index collections; it adds nothing to Collection.
 */
package ru.bn.e.b.index;

import java.util.Collection;

interface IndexedCollection extends Collection {
}
