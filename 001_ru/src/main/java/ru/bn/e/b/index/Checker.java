package ru.bn.e.b.index;

/**
 * Предоставляет интерфейс для задания правил проверки информации.
 */
public interface Checker {
    /**
     * Проверяет документ. Возвращает результат проверки.
     * 
     * @param document
     */
    public Changes check(Declaration document);
}
