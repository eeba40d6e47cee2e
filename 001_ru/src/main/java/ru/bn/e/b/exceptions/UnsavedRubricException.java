package ru.bn.e.b.exceptions;

import ru.bn.e.b.index.Declaration;

/**
 * Исключение, вызываемое в случае обнаружения несохраненного объявления
 *
 */
public final class UnsavedRubricException extends Exception {

    /**
     * Конструктор, принимающий экземпляр проблемного объявления в качестве параметра
     * @param rubric Проблемное объявление
     */
    public UnsavedRubricException(final Declaration rubric )
    {
        this.rubric = rubric;
    }

    /**
     * Конструктор по умолчанию
     */
    public UnsavedRubricException()
    {}

    /**
     * Конструктор по throwable объекту
     */
    public UnsavedRubricException(final Throwable e)
    {
        super(e);
    }

    /**
     * Set only by the Declaration constructor; with the other constructors it stays null.
     */
    private Declaration rubric;

    /**
     * Функция для получения сообщения об ошибке
     * @return Строка с описанием исключительной ситуации
     */
    public final String getMessage()
    {
        StringBuilder sb = new StringBuilder(50);

        // With no rubric, the result is just the superclass message, which after the Throwable
        // constructor is the cause's toString().
        if(rubric != null)
        {
            sb.append("\u041e\u0431\u044a\u044f\u0432\u043b\u0435\u043d\u0438\u0435 ");
            // The declaration is identified in the message only by its toString().
            sb.append(rubric.toString());
            sb.append(" \u043d\u0435 \u0441\u043e\u0445\u0440\u0430\u043d\u0435\u043d\u043e. ");
        }
        final String superMessage = super.getMessage();
        if(superMessage != null)
        {
            sb.append(superMessage);
        }
        return sb.toString();
    }
}
