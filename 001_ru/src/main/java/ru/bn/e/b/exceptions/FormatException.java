package ru.bn.e.b.exceptions;

/**
 * Исключение, вызываемое в случае обнаружения несовпадения формата
 *
 */
public final class FormatException extends Exception {

    /**
     * Конструктор
     */
    public FormatException()
    {
        super();
    }

    /**
     * Конструктор
     * @param message Сообщение
     */
    public FormatException(final String message)
    {
        // getMessage() returns this message unchanged; the no-argument form leaves it null.
        super(message);
    }
}
