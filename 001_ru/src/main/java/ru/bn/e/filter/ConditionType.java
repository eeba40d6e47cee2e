/*
 * Operators a Condition can carry: typed comparisons, ranges and set membership for int, float,
 * text, boolean and date values. It also has COMBINED and FILTER, which ConditionImpl assigns to
 * child-joining and predicate-wrapping nodes.
 */
package ru.bn.e.filter;

public enum ConditionType {

        INT_EQUAL,
        INT_BIGGER,
        INT_BIGGER_OR_EQUAL,
        INT_LESSER,
        INT_LESSER_OR_EQUAL,
        FLOAT_EQUAL,
        FLOAT_BIGGER,
        FLOAT_BIGGER_OR_EQUAL,
        FLOAT_LESSER,
        FLOAT_LESSER_OR_EQUAL,
        TEXT_EQUAL,
        TEXT_LIKE,
        BOOLEAN_EQUAL,
        DATE_EQUAL,
        DATE_BIGGER,
        DATE_BIGGER_OR_EQUAL,
        DATE_LESSER,
        DATE_LESSER_OR_EQUAL,
        INT_BETWEEN,
        FLOAT_BETWEEN,
        DATE_BETWEEN,
        INT_IN_SET,
        FLOAT_IN_SET,
        TEXT_IN_SET,
        DATE_IN_SET,
        COMBINED,
        FILTER
}
