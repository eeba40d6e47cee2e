/*
 * Reports, as an unchecked RubricException, that a sort columns element is null. The message can
 * name the user rubric and the format index, and getMessage joins a name phrase with an optional
 * format suffix.
 */
package ru.bn.e.b.exceptions.rubric;

/**
 * Ошибка хранения данных, связаная со невозможностью найти часть таблицы
 */
public final class SortColumnsElementException extends RubricException{

    private String name;
    /**
     * Boxed, so null marks the no-argument constructor; the int constructor stores any value, 0
     * included.
     */
    private Integer format;
  
    /**
     * Конструктор
     */
    public SortColumnsElementException() 
    {
    }
    
    /**
     * Конструктор
     * @param format индекс формата
     * @param name наименование пользовательской рубрики
     */
    public SortColumnsElementException(final int format, final String name)
    {
        this.format = format;
        this.name = name;
    }
    
    @Override
    public final String getMessage()
    {
        String formatMessage = "";
        // Built before the name check so both returns carry it; format 5 and name "r" give "Sort
        // columns element according rubric with name r is null. Format 5".
        if(format != null)
        {
            StringBuilder messageBuilder = new StringBuilder();
            messageBuilder.append(". Format ");
            messageBuilder.append(format.toString());
            formatMessage = messageBuilder.toString();
        }

        if(name != null)
        {
            StringBuilder messageBuilder = new StringBuilder();
            messageBuilder.append("Sort columns element according rubric with name ");
            messageBuilder.append(name);
            messageBuilder.append(" is null");
            messageBuilder.append(formatMessage);

            return messageBuilder.toString();

        }        
        // Used when the name is null: "Sort columns element is null", plus the format suffix if a
        // format was stored.
        StringBuilder messageBuilder = new StringBuilder();
        messageBuilder.append("Sort columns element is null");
        messageBuilder.append(formatMessage);
        return messageBuilder.toString();

    }
}
