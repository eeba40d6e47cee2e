package ru.bn.e.b.iterators;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.NoSuchElementException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import ru.bn.e.b.index.Declaration;
import ru.bn.e.conversion.Catalog;

/**
 * Класс для последовательного чтения всех строк в указанном файле
 * @see RecordIterator Объявление итератора
 *
 */
public final class ZipIterator implements  RecordIterator {

    private ZipInputStream zip;
    private ReaderIterator current;
    private Catalog rubricFactory;
    private Integer format;

    private String encoding;
    private Writer log;

    /**
     * Конструктор
     * @param zipFile Zip файл
     * @param rubricFactory Используемая фабрика рубрик
     * @param defaultFormat формат по умолчанию
     * @param charSetName имя кодировки документа
     * @param log Писатель для протоколирования ошибок. Если протоколирование не нужно, передавать null.
     */
    public ZipIterator(final File zipFile,
                       final Catalog rubricFactory,
                       final Integer defaultFormat,
                       final String charSetName,
                       final Writer log)
    {
        this.rubricFactory = rubricFactory;
        format = defaultFormat;
        encoding = charSetName;
        this.log = log;
        try{
            zip = new ZipInputStream(new FileInputStream(zipFile));
        } catch(FileNotFoundException fnfe)
        {
            fnfe.printStackTrace();
        }
        // Positions on the first entry that yields a record; current stays null if the file could
        // not be opened.
        advance();
    }

    private void advance()
    {
        current = null;
        if (zip != null)
            for (;;) {
                ZipEntry currentEntry = null;
                try {
                    // A read error ends the archive; it is printed and, if a log was given, logged.
                    currentEntry = zip.getNextEntry();
                }
                catch (IOException e) {
                    e.printStackTrace();
                    if (log != null)
                        try { log.append("Zip read error: " + e + "\n\r"); } catch (IOException le) { le.printStackTrace(); }
                }
                if (currentEntry == null) return;
                try{
                    // Each entry gets a new reader over the shared stream, which reports end of
                    // data at the entry boundary.
                    InputStreamReader reader = new InputStreamReader(zip, encoding);
                    if(log != null)
                        current = new ReaderIterator(reader, rubricFactory, format, log);
                    else
                        current = new ReaderIterator(reader, rubricFactory, format);
                }
                catch (UnsupportedEncodingException uee){
                    // With an unknown encoding current stays null and the loop moves to the next
                    // entry.
                    uee.printStackTrace();
                }
                if (current != null)
                    if (current.hasNext()) {
                        return;
                    }
                    else
                        current = null;
            }
    }

    public final boolean hasNext(){
        if(current != null)
            return current.hasNext();

        return false;
    }

    private Declaration nextRubric()
    {   
        if(current != null)
        {
            Declaration result = current.nextRubric();
            // The finished entry's iterator is not run, because closing it would close the shared
            // zip stream and log.
            if(!current.hasNext())
                advance();
                
            return result;
        }
        else throw new NoSuchElementException();
    }

    public final void remove()
    {
        throw new UnsupportedOperationException();
    }

    public final void run()
    {
        try
        {
            // Closes the current entry's reader, which in turn closes the zip stream and the
            // log; without a current reader they are closed directly.
            if (current != null)
                current.run();
            else {
                if (zip != null) zip.close();
                if (log != null) log.close();
            }
        }
        catch(Exception e)
        {
        }
    }

    public final Object next()
    {
        return nextRubric();
    }
}
