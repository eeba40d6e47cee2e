/*
 * Picks a record iterator for an input file by its type, using settings for the text encoding and
 * the upload log paths. Text files are tested first, then zip archives, then the third filter,
 * which applies only when mode equals 1. Each iterator gets the shared catalog, the mode and a
 * newly opened log writer. A null, missing or unrecognised file, or a failure while opening a text
 * file, gives null.
 */
package ru.bn.access;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;

import javax.swing.filechooser.FileFilter;

import app.gui.Settings;
import ru.bn.dllWrap.hddUid.HDDUid;
import ru.bn.e.conversion.Catalog;
import ru.bn.e.b.iterators.FileIterator;
import ru.bn.e.b.iterators.ReaderIterator;
import ru.bn.e.b.iterators.RecordIterator;
import ru.bn.e.b.iterators.ZipIterator;
import ru.bn.filefilter.ApartmentQuestionFileFilter;
import ru.bn.filefilter.TxtFileFilter;
import ru.bn.filefilter.ZipFileFilter;

public class DocumentFactory {

    private Settings settings;
    private Catalog catalog;
    private Integer mode;

    public RecordIterator createEditor(final File file) {
        if (file != null && file.exists()) {
            final FileFilter txtFilter = new TxtFileFilter();
            final FileFilter zipFilter = new ZipFileFilter();
            final FileFilter apartmentFilter = new ApartmentQuestionFileFilter();
            if (txtFilter.accept(file)) {
				String encodingForTxtFiles = settings.getEncodingForTxtFiles();
				FileInputStream fileInputStream = null;
				try {
					fileInputStream = new FileInputStream(file);
					InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream, encodingForTxtFiles);
					String txtImportLogPath = settings.getTxtFilesUploadLogPath();
					// FileWriter without append mode truncates any earlier log at that path.
					FileWriter txtLogWriter = new FileWriter(txtImportLogPath);
					return new ReaderIterator(inputStreamReader, catalog, mode, txtLogWriter);
				} catch(Exception e){
					e.printStackTrace();
					if (fileInputStream != null) {
						try {
							fileInputStream.close();
						} catch (IOException closeException) {
							closeException.printStackTrace();
						}
					}
				}
            } else if (zipFilter.accept(file)) {
				String encodingForTxtFiles = settings.getEncodingForTxtFiles();
				return new ZipIterator(file, catalog, mode, encodingForTxtFiles, openImportWriter());
			} else if (apartmentFilter.accept(file) && mode.equals(1)) {
				String encodingForTxtFiles = settings.getEncodingForTxtFiles();
				String string = HDDUid.getUid();
				return new FileIterator(file, catalog, mode, encodingForTxtFiles, string, openNativeWriter());
			}
        }
        return null;
    }

    public DocumentFactory(Catalog catalog, Integer mode, Settings settings) {
        this.catalog = catalog;
        this.mode = mode;
		this.settings = settings;
    }
	
	/**
	 * Returns null when the log file cannot be opened, and the iterator then receives that null
	 * writer.
	 */
	private Writer openNativeWriter(){
		FileWriter result = null;
		try {
			result = new FileWriter(settings.getKvzFilesUploadLogPath());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Does the same as openNativeWriter, but for the zip upload log path.
	 */
	private Writer openImportWriter(){
		FileWriter result = null;
		try {
			result = new FileWriter(settings.getZipFilesUploadLogPath());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
}
