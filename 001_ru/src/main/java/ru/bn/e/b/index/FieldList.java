package ru.bn.e.b.index;

import java.util.LinkedList;

/**
 * Список полей поисковых репозиториев.
 */
final class FieldList extends LinkedList implements IndexedCollection {
    /**
     * Конструирует класс.
     * @param parent Коллекция к которой относится.
     */
    FieldList(ItemCollection parent) {
    }
}
