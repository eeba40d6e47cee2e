/*
 * Reports, as an unchecked RubricException, that a rubric element is null. The message can name
 * the user rubric and the format index, and getMessage assembles the text from whichever of the
 * two fields are non-null.
 */
package ru.bn.e.b.exceptions.rubric;

/**
 * Ошибка хранения данных, связанная со невозможностью найти часть рубрики
 *
 */
public final class RubricElementException extends RubricException{
    /**
     * Boxed, so null tells the no-argument constructor apart from the int constructor, which
     * stores any value, including 0.
     */
    private Integer format;
    private String name;
  
    /**
     * Конструктор
     */
    public RubricElementException() 
    {
    }
    
    /**
     * Конструктор
     * @param format индекс формата
     * @param name наименование пользовательской рубрики
     */
    public RubricElementException(final int format, final String name)
    {
        this.format = format;
        this.name = name;
    }
    
    @Override
    public final String getMessage()
    {
        String formatMessage = "";
        // The suffix is shared by both branches; format 1 and name "x" give "Element according
        // rubric with name x is null. Format 1".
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
            messageBuilder.append("Element according rubric with name ");
            messageBuilder.append(name);
            messageBuilder.append(" is null");
            messageBuilder.append(formatMessage);

            return messageBuilder.toString();

        }
        
        // Used when the name is null: the text is "Rubric Element is null", plus ". Format n" if a
        // format was stored.
        StringBuilder messageBuilder = new StringBuilder();
        messageBuilder.append("Rubric Element is null");
        messageBuilder.append(formatMessage);
        return messageBuilder.toString();

    }
}
