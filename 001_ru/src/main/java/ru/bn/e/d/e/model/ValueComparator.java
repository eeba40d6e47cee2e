package ru.bn.e.d.e.model;

import ru.bn.e.b.index.Issue;

import java.util.Comparator;

/**
 * Orders Issue objects by getDate(); other types throw ClassCastException. The two shared
 * instances differ only in direction.
 */
public final class ValueComparator implements Comparator {
    /** Упорядочевание по возрастанию */
	private final static ValueComparator ASCENDING = new ValueComparator(true);
    /** Упорядочевание по убыванию */
    private final static ValueComparator DESCENDING = new ValueComparator(false);
    /** Направление сравнения */
	private boolean ascendingOrder;

    /**
     * Конструктор
     */
	private ValueComparator(boolean ascendingOrder)
    {
		this.ascendingOrder = ascendingOrder;
	}

    /**
     * Возвращаем компаратор для упорядочевания по возрастанию
     */
    public static ValueComparator ascending()
    {
        return ASCENDING;
    }

    /**
     * Возвращаем компаратор для упорядочивания по убыванию
     */
    public static ValueComparator descending()
    {
        return DESCENDING;
    }

    /**
     * Выполняем сравение на порядок следования
     */
	public final int compare(Object o1, Object o2) {
		final Issue i1 = (Issue)o1;
		final Issue i2 = (Issue)o2;
		// The first issue must have a non-null date.
		final int result = i1.getDate().compareTo(i2.getDate());

		// Descending is the ascending result with its sign flipped, so equal dates still give 0.
		if(ascendingOrder) {
			return result;
		} else {
			return -1 * result;
		}
	}
}
