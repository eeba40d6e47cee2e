/*
 * A checked exception that carries an optional message.
 */
package ru.bn.e.d.view;

public final class DataException extends Exception
{

    public DataException()
    {
    }

    public DataException(final String message)
    {
        super(message);
    }
}
