/*
 * The outcome of a field check: a status, an error message and auto-corrected text.
 */
package ru.bn.access;

public interface CheckResult {

    CheckStatus getStatus();

    String getErrorMessage();

    String getAutoCorrectedTextValue();
}
