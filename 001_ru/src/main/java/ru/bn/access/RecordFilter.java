/*
 * Filters Declarations by base id, rubric and condition collections, and also tests and wraps
 * single Declarations.
 */
package ru.bn.access;

import java.util.Collection;
import java.util.Iterator;

import ru.bn.e.b.index.Declaration;

public interface RecordFilter {

    Iterator filter(Integer baseId, Collection rubrics, Collection conditions);

    boolean accepts(Declaration dec);
	
	Declaration wrap(Declaration dec);
}
