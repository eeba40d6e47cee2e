/*
 * Builds filter condition trees. Leaf nodes compare a field with values, COMBINED nodes join their
 * children with a connector word, and FILTER nodes wrap a ru.bn.predicate.Condition as their only
 * value.
 */
package ru.bn.e.filter;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;


public final class ConditionImpl implements Condition {

    private ConditionType operator;
    private String field;
    private Object[] values;
    private Collection children;
    private String connector;

    public ConditionImpl(ConditionType operator, String field, Object[] values) {
        this.children = new LinkedList();
        this.operator = operator;
        this.field = field;
        // The array is copied here, so later changes to the caller's array do not show; a null
        // array throws NullPointerException.
        this.values = Arrays.copyOf(values, values.length);
    }

    public ConditionImpl(Collection children) {
        this.children = new LinkedList();
        this.operator = ConditionType.COMBINED;
        // Children are copied into a new list; the connector defaults to "and", and the field and
        // values stay null.
        this.children.addAll(children);
        this.connector = "and";
    }

    public ConditionImpl(Collection children, String connector) {
        this.children = new LinkedList();
        this.operator = ConditionType.COMBINED;
        this.children.addAll(children);
        this.connector = connector;
    }

    public ConditionImpl(ru.bn.predicate.Condition filter) {
        this.children = new LinkedList();
        this.operator = ConditionType.FILTER;
        this.values = new Object[]{filter};
    }

    public final String getField() {
        return this.field;
    }

    public final ConditionType getOperator() {
        return operator;
    }

    public final Object[] getValues() {
        return this.values;
    }

    public final Collection getChildren() {
        return this.children;
    }

    public final String getConnector() {
        return this.connector;
    }

    public static Condition negate(Condition c) {
        Collection children = new LinkedList();
        children.add(c);
        // Negation is a COMBINED node with the single child and the connector "not".
        return new ConditionImpl(children, "not");
    }
}
