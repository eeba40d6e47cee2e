package ru.bn.e.conversion;

/**
 * Имя, не чувствительное к регистру букв.
 */
public final class CaseInsensitiveName {
	
	private String value;

	/**
	 * Leaves value null; there is no setter, so getValue and toString return null.
	 */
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
		
		// Names differing only in letter case are equal.
		if(comp instanceof CaseInsensitiveName && this.value.equalsIgnoreCase(((CaseInsensitiveName)comp).value)) {
			return true;
		}
		
		return false;
	}
	
	public final int hashCode() {
		int hc = 17;
		
		hc = 37 * hc + this.value.hashCode();
		
		return hc;
	}
	
	public final String toString() {
		return this.value;
	}
}
