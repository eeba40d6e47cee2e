/*
 * The possible outcomes of a field check, one of which marks the value as correctable.
 */
package ru.bn.access;

public enum CheckStatus {
	
	GOOD, BAD, MAY_BE_CORRECTED
	
}
