package ru.bn.access;

import java.util.Collection;
import java.util.Iterator;

import ru.bn.e.b.index.Declaration;

public interface RecordFilter {

    Iterator filter(Integer mode, Collection tables, Collection visibleTables);

    boolean accepts(Declaration dec);
	
	Declaration wrap(Declaration dec);
}
