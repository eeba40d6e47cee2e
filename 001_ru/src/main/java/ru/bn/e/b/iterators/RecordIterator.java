package ru.bn.e.b.iterators;

import java.util.Iterator;

import ru.bn.phone.Action2;

/**
 * Интерфейс разнообразных итераторов из объектов типа Declaration
 *
 */
public interface RecordIterator extends Iterator, Action2
{
}
