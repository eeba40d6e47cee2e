package ru.bn.e.b.iterators;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Map;
import java.util.NoSuchElementException;

import ru.bn.e.b.index.Declaration;
import ru.bn.e.b.index.Rubric;
import ru.bn.e.conversion.Catalog;

/**
 * Класс для последовательного чтения всех строк для дальнейшего преобразования в Rubric
 *
 */
public final class ReaderIterator implements RecordIterator {

    private BufferedReader                 reader;
    private Catalog      rubricFactory;
    private Declaration nextRubric;
    private Writer                         log;
    private Integer defaultFormat;
    private boolean   closed;

    /**
     * Конструктор
     * @param reader Reader для файла
     * @param rubricFactory Используемая фабрика рубрик
     * @param defaultFormat Формат по умолчанию
     */
    public ReaderIterator(final Reader reader,
                          final Catalog rubricFactory,
                          final Integer defaultFormat)
    {
        this(reader, rubricFactory, defaultFormat, null);
    }

    /**
     * Конструктор
     * @param reader Reader для файла
     * @param rubricFactory Используемая фабрика рубрик
     * @param defaultFormat Формат по умолчанию
     * @param log писатель для протоклирования ошибок. Если протоколирование не нужно, передавать null
     */
    public ReaderIterator(final Reader reader,
                          final Catalog rubricFactory,
                          final Integer defaultFormat,
                          final Writer log)
    {
        // With no factory or default format every read returns null at once, so the iterator
        // starts empty.
        closed = (reader == null || rubricFactory == null || defaultFormat == null);

        this.rubricFactory = rubricFactory;
        this.defaultFormat = defaultFormat;
        this.log = log;
        this.reader = new BufferedReader(reader);
        // One declaration is read ahead so that hasNext can answer without I/O.
        nextRubric = readRubric();
    }

    /**
     * Процедура для чтения строк до первой распознанной рубрики
     * @return объявление, либо null если надо остановиться
     */
    private Declaration readRubric()
    {
        if(closed)
        {
            return null;
        }

        try
        {
            String key;
            Rubric rubric;
            do
            {
                // Blank lines are skipped; a null key means end of input.
                do
                {
                    key = reader.readLine();
                }
                while(key != null && key.equals(""));

                rubric = null;
                if(key != null)
                {
                    rubric = rubricFactory.findItemByKey(key);

                    if (rubric != null)
                    {
                        try
                        {
                            Map<Integer, String> values = rubric.parseValues(key,
                                    defaultFormat);
                            return new Declaration(values, rubric,
                                    defaultFormat, null, null);
                        } 
                        catch (Exception ex)
                        {
                            // A recognised line whose values fail to parse is skipped.
                            // rubric is reset to null, so the loop goes on to the next line.
                            ex.printStackTrace();
                            rubric = null;
                        }
                    }
                    else
                    {                                            
                        // Unrecognised lines are skipped, and logged only if a log was given.
                        if(log != null)
                            log.append("Unrecognized rubric: " + key + "\n\r");
                    }
                }
            }
            while(key != null && rubric == null);
            return null;
        }
        catch (IOException ex)
        {
            // A read error ends the iteration instead of propagating.
            ex.printStackTrace();
            return null;
        }
    }

    public final boolean hasNext()
    {
        if(nextRubric != null)
            return true;
        else
            return false;
    }

    /**
     * Функция для следующей рубрики
     * @return следующая рубрика
     */
    public final Declaration nextRubric()
    {
        Declaration result = nextRubric;
        // Reads ahead before returning, so the call that takes the last record also reaches end of
        // input.
        nextRubric = readRubric();
        if(result!= null)
            return result;
        else
            throw new NoSuchElementException();
    }



    public final void remove()
    {
        throw new UnsupportedOperationException("This iterator is read only.");
    }

    /**
     * Переопределение функции run для закрытия потоков
     */
    public final void run()
    {
        // Closes the wrapped reader and also the Writer the caller passed in as log.
        if(reader != null)
            try
            {
                reader.close();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

        if(log != null)
            try
            {
                log.close();
            }
            catch(Exception e)
            {
               e.printStackTrace();
            }
    }

    public final Object next()
    {
        // Same as nextRubric(), typed as Object for Iterator.
        return nextRubric();
    }
}
