/*
 * Walks the entries of one directory and hands out Declaration records from one nested
 * RecordIterator at a time. advance scans the file array from index and returns the first file or
 * subdirectory source that has a record. next reads from it and, once it runs dry, closes it via
 * run and calls advance again. Files are opened through DocumentFactory.createEditor, and
 * subdirectories are walked by a nested DirectoryIterator only when recursive is set.
 */
package ru.bn.e.b.iterators;

import java.io.File;
import java.util.NoSuchElementException;

import ru.bn.access.DocumentFactory;
import ru.bn.e.b.index.Declaration;

/**
 * Итератор, для последовательного чтения всех файлов в указанной папке
 * и, при необходимости, в ее подпапках.
 */
public final class DirectoryIterator implements RecordIterator {

    private File[] files;
    /**
     * Position in files of the next entry to examine; after a return, advance leaves it just past
     * the entry it handed out.
     */
    private int index = 0;
    private DocumentFactory parser;
    private RecordIterator current;
    private boolean recursive;

    /**
     * Конструктор
     * @param directory папка для просмотра
     * @param factory фабрика для создания итераторов документа
     * @param recursive признак рекурсивного поиска в подпапках
     */
    public DirectoryIterator(final File directory,
                             final DocumentFactory factory,
                             final boolean recursive)
    {
        parser = factory;
        this.recursive = recursive;
        // listFiles returns null when the path is not a directory or cannot be read; the empty
        // array then gives an iterator with no records.
        files = directory.listFiles();
        if (files == null)
            files = new File[0];
        // Prefetching the first source lets hasNext answer from current alone.
        current = advance();
    }

    private RecordIterator advance()
    {
        for (; index < files.length; ++index) {
            File curfile = files[index];
            if (curfile.exists())
                if (curfile.isDirectory())
                {
                    if (recursive)
                    {
                         DirectoryIterator nextLevel = new DirectoryIterator(curfile, parser, recursive);
                        if (nextLevel.hasNext()) {
                            // The return skips the loop's own ++index, so without this the same
                            // subdirectory would be opened again on the next advance.
                            ++index;            // Некрасиво?
                            return nextLevel;
                        }
                    }
                }
                else
                {
                    // When the factory returns null, the file is skipped. A file with no records
                    // is still run so its source gets closed.
                    RecordIterator nextfile = parser.createEditor(curfile);
                    if (nextfile != null)
                        if (nextfile.hasNext()) {
                            ++index;            // Некрасиво?
                            return nextfile;
                        }
                        else
                            nextfile.run();
                }
        }
        // Null means the directory is exhausted, so hasNext returns false and next throws
        // NoSuchElementException.
        return null;
    }

    public final boolean hasNext()
    {
        if(current!= null)
            return current.hasNext();

        return false;
    }

    public final void remove()
    {
        throw new UnsupportedOperationException();
    }

    public final Object next()
    {
        if(current != null)
        {
            Declaration result = (Declaration) current.next();
            // Switching as soon as the source is drained keeps hasNext accurate for the following
            // call.
            if (!current.hasNext())
            {
                current.run();
                current = advance();
            }
            return result;
        }
        else
            throw new NoSuchElementException();
    }

    /**
     * Closes only the source being read now, since drained sources were already closed in next;
     * runtime failures are printed, not thrown.
     */
    public final void run()
    {
        try
        {
            current.run();
        }
        catch(RuntimeException re)
        {
            re.printStackTrace();
        }
    }
}
