/*
 * Read-only view of one node of a filter condition tree.
 */
package ru.bn.e.filter;

import java.util.Collection;

public interface Condition {

    String getField();

    ConditionType getOperator();

    Object[] getValues();

    Collection getChildren();

    String getConnector();
}
