package ru.bn.e.b.exceptions.rubric;

/**
 * Ошибка данных, связанная со невозможностью найти часть опций
 */
public final class OptionsElementException extends RubricException{
    
    /**
     * Конструктор
     */
    public OptionsElementException()
    {
    }
    
    @Override
    public final String getMessage()
    {
        // Fixed text, because this exception carries no details about the missing element.
        return "Options Element is null";
    }    
}
