/*
 * Holds one method, getRightByte, which returns zero on every call.
 */
package ru.bn;

public class EncryptionLib {
	public int getRightByte() {
		return 0;
	}
}
