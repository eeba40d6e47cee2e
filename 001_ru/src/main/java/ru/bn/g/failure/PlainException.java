/*
 * Checked exception with no message and no cause.
 */
package ru.bn.g.failure;

public final class PlainException extends Exception {
}
