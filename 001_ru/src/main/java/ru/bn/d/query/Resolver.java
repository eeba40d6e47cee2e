/*
 * Contract turning a Query, a collection and one object into a raw Map.
 */
package ru.bn.d.query;

import java.util.Collection;
import java.util.Map;

public interface Resolver {
    Map resolve(Query q, Collection a, Object t);
}
