/*
 * Wraps a string as a key whose equals and hashCode both ignore letter case.
 */
package ru.bn.e.conversion;

public final class CaseInsensitiveKey {

	private String value = "";

	public CaseInsensitiveKey(String value) {
		this.value = value;
	}

	public final String getValue() {
		return value;
	}

	public final boolean equals(Object comp) {
		if(this == comp) {
			return true;
		}
		if(comp instanceof CaseInsensitiveKey 
			&& this.value.equalsIgnoreCase(((CaseInsensitiveKey)comp).value)) {
			return true;
		}
		return false;
	}

	public final int hashCode() {
		int hc = 17;

		for(int i = 0; i < this.value.length(); i++) {
			// Folding each char upper then lower matches how equalsIgnoreCase compares, so "Ab"
			// and "aB" both hash 17*37+97=726, then 726*37+98=26960.
			hc = 37 * hc + Character.toLowerCase(Character.toUpperCase(this.value.charAt(i)));
		}

		return hc;
	}

	public final String toString() {
		return this.value;
	}
}
