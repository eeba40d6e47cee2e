/*
 * Pairs a key string with a value string through Pair's constructor.
 */
package ru.bn.e.conversion;

import ru.bn.phone.Pair;

public final class TitledEntry extends Pair {
	
	public TitledEntry(String key, String value) {
		super(key, value);
	}
	
}
