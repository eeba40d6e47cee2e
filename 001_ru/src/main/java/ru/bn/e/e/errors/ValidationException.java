/*
 * Unchecked exception that carries no message, cause or state of its own.
 */
package ru.bn.e.e.errors;

public final class ValidationException extends RuntimeException {
}
