/*
 * Holds a repository, a type id and a filter map set at construction and hands each back unchanged
 * through its getter.
 */
package ru.bn.e.b.index;

import java.util.Map;

/**
 * Поисковая запрос полей.
 */
public final class FieldQuery {
    /**
     * Репорзитарий поля.
     */
    private Rubric repository;
    /**
     * Идентификатор типа.
     */
    private int typeId;
    /**
     * Коллекция фильтров.
     */
    private Map filters;

    /**
     * The filter map is kept by reference, not copied, so later changes by the caller show through
     * getFilters.
     */
    public FieldQuery(Rubric repository, int typeId, Map filters) {
        this.repository = repository;
        this.typeId = typeId;
        this.filters = filters;
    }

    public final Rubric getRepository() {
        return repository;
    }

    public final int getTypeId() {
        return typeId;
    }

    public final Map getFilters() {
        return filters;
    }
}
