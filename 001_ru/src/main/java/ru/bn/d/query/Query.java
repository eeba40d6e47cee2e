/*
 * Marker type with no methods, passed to Resolver.resolve as its query.
 */
package ru.bn.d.query;

public interface Query {
}
