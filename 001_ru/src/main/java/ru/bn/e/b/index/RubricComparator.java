/*
 * Orders rubrics by title ignoring case, a different key from Rubric's own compareTo, which goes
 * by name.
 */
package ru.bn.e.b.index;

import java.util.Comparator;

/**
 * Сравнивает две рубрики по заголовку без учета регистра.
 */
public final class RubricComparator implements Comparator {
    @Override
    public final int compare(Object one, Object two) {
        Rubric first = (Rubric) one;
        Rubric current = first;
        Rubric second = (Rubric) two;
        int delta = first.getTitle().compareToIgnoreCase(second.getTitle());
        return delta;
    }
}
