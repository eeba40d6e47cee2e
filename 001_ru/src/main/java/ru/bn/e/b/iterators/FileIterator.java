/*
 * Reads records from one file that is decrypted and unzipped through ZipDecryptInputStream with
 * the key aKey. The stream is decoded with the given charset and all parsing is delegated to a
 * ReaderIterator. If opening fails, the error is printed and delegate stays null, so hasNext is
 * false and next throws NoSuchElementException.
 */
package ru.bn.e.b.iterators;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.NoSuchElementException;

import ru.bn.crypto.stream.CipherKey;
import ru.bn.crypto.stream.ZipDecryptInputStream;
import ru.bn.e.conversion.Catalog;

/**
 * Класс для последовательного чтения всех строк в указанном файле
 *
 */
public final class FileIterator implements RecordIterator {

    /**
     * Set only when the stream opened and the charset was accepted; it stays null otherwise.
     */
    private ReaderIterator delegate;

    /**
     * Конструктор
     * @param file Файл для чтения
     * @param rubricFactory Используемая фабрика рубрик
     * @param defaultFormat формат по умолчанию
     * @param charSetName имя кодировки документа
     * @param aKey ключ для расшифровки файла
     * @param log Писатель для протоколирования ошибок. Если протоколирование не нужно, передавать null.
     */
    public FileIterator(final File file,
                        final Catalog rubricFactory,
                        final Integer defaultFormat,
                        final String charSetName,
                        final String aKey,
                        final Writer log)
    {
       try
        {
          
            // aKey must not be null, because toCharArray is called on it and the resulting
            // NullPointerException is not caught here.
            ZipDecryptInputStream zipReader = new ZipDecryptInputStream(file.getCanonicalPath(), new CipherKey(aKey.toCharArray()));          
            InputStreamReader reader;
            try
            {
                reader = new InputStreamReader(zipReader, charSetName);
            }
            catch (UnsupportedEncodingException ex)
            {
                // Closes the decrypting stream before rethrowing, since no reader will own it once
                // this step fails.
                zipReader.close();
                throw ex;
            }

            // The log is passed on only when given, and the ReaderIterator closes it later in run.
            if(log != null)
                delegate = new ReaderIterator(reader, rubricFactory, defaultFormat, log);
            else
                delegate = new ReaderIterator(reader, rubricFactory, defaultFormat);

        } 
       catch (UnsupportedEncodingException ex)
       {
            // Both kinds of failure are printed instead of propagated, which leaves delegate null.
            ex.printStackTrace();
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
    }

    public final boolean hasNext()
    {
        if(delegate != null)
            return delegate.hasNext();
        else
            return false;
    }

    public final void remove()
    {
        throw new UnsupportedOperationException();
    }

    public final Object next()
    {
        // nextRubric returns the prefetched Declaration and throws NoSuchElementException once the
        // delegate has no more.
        if(delegate != null)
            return delegate.nextRubric();
        else
            throw new NoSuchElementException();
    }

    public final void run()
    {
        try
        {
            // Closes the reader and the log through the delegate; runtime failures are printed
            // rather than passed to the caller.
            delegate.run();
        }
        catch(RuntimeException re)
        {
            re.printStackTrace();
        }
    }
}
