/*
 * Holds a name string whose equals and hashCode ignore letter case, using the same fold-and-hash
 * scheme as CaseInsensitiveKey.
 */
package ru.bn.e.conversion;

/**
 * Имя, не чувствительное к регистру букв.
 */
public final class CaseInsensitiveName {
	
	private String value;

	public CaseInsensitiveName() {
		
	}
	
	public CaseInsensitiveName(String value) {
		this.value = value;
	}
	
	public final String getValue() {
		return value;
	}
	
	public final boolean equals(Object comp) {
		if(this == comp) {
			return true;
		}
		
		if(comp instanceof CaseInsensitiveName && this.value.equalsIgnoreCase(((CaseInsensitiveName)comp).value)) {
			return true;
		}
		
		return false;
	}
	
	public final int hashCode() {
		int hc = 17;
		
		for(int i = 0; i < this.value.length(); i++) {
			// Upper-then-lower folding keeps hash codes equal for any two names that
			// equalsIgnoreCase treats as equal.
			hc = 37 * hc + Character.toLowerCase(Character.toUpperCase(this.value.charAt(i)));
		}
		
		return hc;
	}
	
	public final String toString() {
		return this.value;
	}
}
