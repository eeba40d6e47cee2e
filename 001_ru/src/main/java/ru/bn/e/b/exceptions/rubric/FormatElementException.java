/*
 * Reports, as an unchecked RubricException, that a format element is null, and adds the element
 * index when one was given.
 */
package ru.bn.e.b.exceptions.rubric;

/**
 * Ошибка данных, связанная со невозможностью найти часть формата
 */
public final class FormatElementException extends RubricException{

    /**
     * Null only after the no-argument constructor, which leads to the generic text; index 2 gives
     * "Element according format with index 2 is null".
     */
    private Integer index;
    
    /**
     * Конструктор
     */
    public FormatElementException()
    {
    }
    
    /**
     * Конструктор
     * @param index индекс элемента
     */
    public FormatElementException(final int index)
    {
        this.index = index;
    }
    
    @Override
    public final String getMessage()
    {

        if(index != null)
        {
            StringBuilder messageBuilder = new StringBuilder();
            messageBuilder.append("Element according format with index ");
            messageBuilder.append(index);
            messageBuilder.append(" is null");

            return messageBuilder.toString();

        }
        return "Format element is null";
    }    
}
