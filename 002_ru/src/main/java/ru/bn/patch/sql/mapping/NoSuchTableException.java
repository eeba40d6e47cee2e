/*
 * Signals a missing table; Mover.moveAll skips the rule that hits it.
 */
package ru.bn.patch.sql.mapping;

public class NoSuchTableException extends Exception {

    public NoSuchTableException(String string) {
        super(string);
    }

}
