/*
 * Checks a single FieldNode and returns its CheckResult.
 */
package ru.bn.access;

import ru.bn.e.b.index.FieldNode;

public interface Checker {

    CheckResult check(FieldNode field);

}
