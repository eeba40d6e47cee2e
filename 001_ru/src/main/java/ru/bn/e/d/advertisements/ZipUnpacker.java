/*
 * Extracts every entry of a zip archive into the parent of the working directory as a background
 * pipeline step. The archive is supplied through applyValue under "file", which isInitialized
 * checks. doInBackground runs the extraction, reports progress as message property changes and
 * maps failures to AppException. Each entry's target path is checked before writing, and
 * cancellation is polled after each entry. The step yields no data: its result is null and
 * getOutput returns an empty map.
 */
package ru.bn.e.d.advertisements;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import bn.ra.report.PathUtils;
import ru.bn.task.PipelineStep;
import ru.bn.task.TaskWorker;
import ru.bn.g.failure.AppException;

public final class ZipUnpacker extends PipelineStep {

    private File archiveFile;

    /**
     * Copies in 1024-byte blocks until read returns -1, then closes both streams. A null on either
     * side makes the call do nothing.
     */
    private static void copyStream(InputStream in, OutputStream out)
            throws IOException {
        if ((in == null) || (out == null)) {
            return;
        }
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) >= 0) {
            out.write(buf, 0, len);
        }
        in.close();
        out.close();
    }

    @Override
    public final boolean isReady() {
        return false;
    }

    /**
     * Appends the entry name to the base directory, which ends with a separator, and canonicalises
     * the result. With base "/srv/", entry "a/b" gives "/srv/a/b/", which starts with the base and
     * is accepted, while "../x" resolves outside and is refused with ZipException.
     */
    private static File resolveEntry(String baseDir, String name)
            throws IOException {
        File target = new File(baseDir + name);
        String path = target.getCanonicalPath() + File.separator;
        if (!path.startsWith(baseDir)) {
            throw new ZipException("Недопустимое имя элемента архива: " + name);
        }
        return target;
    }

    private Map unpackArchive() throws AppException {
        if (!isInitialized()) {
            throw new AppException("файл не указан");
        }
        try {
            this.firePropertyChange(TaskWorker.messageProperty, null,
                    "распаковка файлов...");
            ZipFile zip = new ZipFile(archiveFile);
            Enumeration entries = zip.entries();
            // The target root is the canonical parent of the current working directory. The
            // trailing separator is added so that resolveEntry's prefix test compares whole
            // directory names.
            String unzipDir = new File("..").getCanonicalPath();
            unzipDir = PathUtils.ensureTrailingSeparator(unzipDir);
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String name = entry.getName();
                File target = resolveEntry(unzipDir, name);
                // mkdir creates a single level and returns false instead of throwing when it
                // cannot.
                if (entry.isDirectory()) {
                    // Assume directories are stored parents first then
                    // children.
                    target.mkdir();
                } else {
                    // else create regular file
                    copyStream(zip.getInputStream(entry), new BufferedOutputStream(
                            new FileOutputStream(target)));
                }
                // check cancel
                if (this.isCancelled()) {
                    return null;
                }
            }
            zip.close();
            this.firePropertyChange(TaskWorker.messageProperty, null,
                    "Файлы распакованы");
        } catch (ZipException e) {
            throw new AppException("Ошибка в архиве");
        } catch (SecurityException sex) {
            throw new AppException("Невозможно создать папку новой версии программы");
        } catch (FileNotFoundException fnf) {
            throw new AppException("Ошибка при распаковке архива");
        } catch (IOException e) {
            throw new AppException("Ошибка ввода/вывода при распаковке файлов");
        } catch (Exception e) {
            throw new AppException(e);
        }
        return null;
    }

    @Override
    public final Map getOutput() {
        return new HashMap();
    }

    @Override
    public final boolean isInitialized() {
        return (archiveFile != null);
    }

    @Override
    public final boolean isCancellable() {
        return false;
    }

    @Override
    public final void applyValue(String propName, Object value) {
        // Only the "file" property is recognised; its value must be a File, otherwise the cast
        // throws ClassCastException.
        if (propName.equals("file")) {
            archiveFile = (File) value;
        }
    }

    @Override
    public final String getStepName() {
        return "Распаковка zip-архива";
    }

    @Override
    protected final Object doInBackground() throws AppException {
        return unpackArchive();
    }
}
