/*
 * Keeps application settings as string key/value pairs in one lazily created instance. The private
 * constructor loads them from "properties.dat" in the working directory on the first getInstance
 * call. Setters change only the in-memory Properties, and nothing reaches disk until save() writes
 * the whole set back to that same file. Many getters return a fallback when a key is absent or
 * cannot be parsed. The page format is stored separately through PageFormatStore, in a file whose
 * name and encoding come from two further keys. The main window frame is held in a static field
 * that is not persisted.
 */
package app.gui;

import bn.ra.report.PathUtils;

import java.awt.Font;
import java.awt.print.PageFormat;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

import javax.swing.JFrame;

import ru.bn.e.conversion.PageFormatStore;

public final class Settings {

    /**
     * Shared by all callers through the static accessors and never written by save(), so it must
     * be set again on each run.
     */
    private static JFrame mainFrame;
    /**
     * Holds every stored setting as text; getters cast p.get results to String, which holds
     * because values only enter through load or setProperty.
     */
    private Properties p = new Properties();
    /**
     * Assigned before the file is opened, so save() still has a target when properties.dat is
     * missing; the absolute path resolves against the working directory.
     */
    private File f;

    /**
     * Unlike the directory getters below, gives null when the key is unset because there is no
     * fallback.
     */
    public final String getBasePath() {
        return (String) p.get("basePath");
    }

    private String getStoredProperty(String key) {
        return p.getProperty(key);
    }

    public final String getBaseCopiesDir() {
        String x = (String) p.get("baseCopiesDir");
        if (x == null) {
            // The fallback is built with backslash separators, whereas the log-file fallbacks use
            // File.separator. The fallback is returned but not stored into p.
            x = PathUtils.currentDir() + "\\data\\base\\archive";
        }
        return x;
    }

    public final String getExportPath() {
        String s = (String) p.get("exportPath");
        if (s == null) {
            // The fixed fallback is only returned and never written into p, so save() does not
            // persist it.
            s = "C:\\NEW_BN";
        }
        return s;
    }

    public final String getUpLoadPath() {
        return (String) p.get("upLoadPath");
    }

    public final String getKvUpLoadPath() {
        return (String) p.get("kvUpLoadPath");
    }

    public final String getPrintOptionsOwnFileName() {
        return getStoredProperty("printOptionsOwnFileName");
    }

    public final String getPrintOptionsKvFileName() {
        return getStoredProperty("printOptionsKvFileName");
    }

    public final String getKvSearchRubricsSettingsFileName() {
        return getStoredProperty("kvSearchRubricsSettingsFileName");
    }

    public final String getPrintOptionsUploadDetailsOwnBase() {
        return getStoredProperty("printOptionsUploadDetailsOwnBase");
    }

    public final String getPrintOptionsUploadDetailsKvBase() {
        return getStoredProperty("printOptionsUploadDetailsKvBase");
    }

    public final String getTxtFilesUploadLogPath() {
        String s = getStoredProperty("txtFilesUploadLogPath");
        if (s == null) {
            // The fallback follows getLogDir, so changing logDir moves all three default upload
            // logs unless their own keys are set. For example, logDir "D:\logs" gives "D:\logs" +
            // File.separator + "txtUpload.log".
            s = getLogDir() + File.separator + "txtUpload.log";
        }
        return s;
    }

    public final String getZipFilesUploadLogPath() {
        String s = getStoredProperty("zipFilesUploadLogPath");
        if (s == null) {
            s = getLogDir() + File.separator + "zipUpload.log";
        }
        return s;
    }

    public final String getKvzFilesUploadLogPath() {
        String s = getStoredProperty("kvzFilesUploadLogPath");
        if (s == null) {
            s = getLogDir() + File.separator + "kvzUpload.log";
        }
        return s;
    }

    /**
     * Without a logDir key, the result is PathUtils.currentDir() followed by "\logs".
     */
    public final String getLogDir() {
        String s = (String) (String) p.get("logDir");
        if (s == null) {
            s = PathUtils.currentDir() + "\\logs";
        }
        return s;
    }

    public final void setBasePath(String path) {
        setStoredProperty("basePath", path);
    }

    public final void setBaseCopiesDir(String path) {
        setStoredProperty("baseCopiesDir", path);
    }

    public final void setExportPath(String path) {
        setStoredProperty("exportPath", path);
    }

    public final void setUpLoadPath(String path) {
        setStoredProperty("upLoadPath", path);
    }

    /**
     * Properties.setProperty rejects a null key or value with NullPointerException, so passing
     * null to any public setter throws instead of clearing the key.
     */
    private void setStoredProperty(String key, String value) {
        p.setProperty(key, value);
    }

    public final void setStartSaving(String time) {
        setStoredProperty("startSaving", time);
    }

    public final void setFinishSaving(String time) {
        setStoredProperty("finishSaving", time);
    }

    public final void setWeekSaving(String time) {
        setStoredProperty("weekSaving", time);
    }

    public final void setBaseCopiesNumber(String num) {
        setStoredProperty("baseCopiesNumber", num);
    }

    public final String getStartSaving() {
        return (String) p.get("startSaving");
    }

    public final String getFinishSaving() {
        return (String) p.get("finishSaving");
    }

    public final String getWeekSaving() {
        return (String) p.get("weekSaving");
    }

    /**
     * Falls back to 5 when the key is missing or not an integer. A missing key reaches
     * Integer.parseInt as null, which throws NumberFormatException; the exception is caught and
     * printed. For example, "12" gives 12 and "abc" gives 5.
     */
    public final int getBaseCopiesNumber() {
        int num = 5;
        String sNum = (String) p.get("baseCopiesNumber");
        try {
            num = Integer.parseInt(sNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return num;
    }

    public static JFrame getMainFrame() {
        return mainFrame;
    }

    public static void setMainFrame(JFrame mainFrame) {
        Settings.mainFrame = mainFrame;
    }

    /**
     * The style and size fall back to Font.PLAIN and 14 independently, so a bad size still keeps a
     * valid stored style. The name is passed through unchecked, even when it is unset.
     */
    public final Font getFont() {
        String name = (String) p.get("FontName");
        String sS = getStoredProperty("FontStyle");
        String sSize = getStoredProperty("FontSize");
        Integer style = Font.PLAIN;
        Integer size = 14;
        try {
            style = Integer.parseInt(sS);
        } catch (Exception e) {

        }
        try {
            size = Integer.parseInt(sSize);
        } catch (Exception e) {

        }
        return new Font(name, style, size);

    }

    public final void setFont(Font font) {
        // Stores the face name that getFont later passes back as the font name, so the font
        // round-trips through the three keys.
        String name = font.getFontName();
        Integer style = font.getStyle();
        Integer size = font.getSize();
        setStoredProperty("FontName", name);
        setStoredProperty("FontStyle", style.toString());
        setStoredProperty("FontSize", size.toString());
    }

    public final void setKvUpLoadPath(String path) {
        setStoredProperty("kvUpLoadPath", path);
    }

    /**
     * Gives true when the key is absent or exactly "1", and false for any other stored text, such
     * as "0" or "yes".
     */
    public final Boolean isFirstLaunch() {
        String s = (String) p.get("firstLaunch");
        if (s != null) {
            if (s.equals("1")) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    public final void setFirstLaunch(Boolean firstLaunch) {
        String param;
        // Auto-unboxing means a null Boolean throws NullPointerException here before anything is
        // stored.
        if (firstLaunch) {
            param = "1";
        } else {
            param = "0";
        }
        setStoredProperty("firstLaunch", param);
    }

    /**
     * Returned by getGeneralFormatId when generalFormatID is missing or not a valid integer.
     */
    private static final Integer defaultFormatId = 7;

    public final Integer getGeneralFormatId() {
        String s = (String) p.get("generalFormatID");
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return defaultFormatId;
        }
    }

    public final String getEncodingForTxtFiles() {
        String encoding = getStoredProperty("encodingForTxtFiles");
        if (encoding != null) {
            return encoding;
        }
        // Without the encodingForTxtFiles key, text files are read as CP866.
        return "CP866";
    }

    public final void setLastKVRealtyType(String s) {
        setStoredProperty("lastKVRealtyType", s);
    }

    public final String getLastKVRealtyType() {
        return getStoredProperty("lastKVRealtyType");
    }

    public final String getLastKVRealtyOperation() {
        return getStoredProperty("lastKVRealtyOperation");
    }

    public final void setLastKVRealtyOperation(String s) {
        setStoredProperty("lastKVRealtyOperation", s);
    }

    /**
     * Starts from a fresh PageFormat, so any load failure returns that default. The file name
     * defaults to pageFormat.xml in the working directory and the encoding defaults to UTF-8.
     * Exceptions are printed, not thrown.
     */
    public final PageFormat getPageFormat() {
        PageFormat pf = new PageFormat();
        try {
            String fileName = getPageFormatPropertiesFileName();
            File file = new File(fileName);
            String encoding = getPageFormatPropertiesEncoding();
            PageFormatStore store = new PageFormatStore(file, encoding);
            pf = store.load();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pf;
    }

    public final void setPageFormat(PageFormat format) {
        // A null format is ignored, and save failures are printed only, so the caller cannot tell
        // whether the file was written.
        if (format != null) {
            try {
                String fileName = getPageFormatPropertiesFileName();
                File file = new File(fileName);
                String encoding = getPageFormatPropertiesEncoding();
                PageFormatStore store = new PageFormatStore(file, encoding);
                store.save(format);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private String getPageFormatPropertiesEncoding() {
        String encoding = getStoredProperty("pageFormatPropertiesEncoding");
        if (encoding == null) {
            encoding = "UTF-8";
        }
        return encoding;
    }

    private String getPageFormatPropertiesFileName() {
        String fileName = getStoredProperty("pageFormatPropertiesFileName");
        if (fileName == null) {
            fileName = "pageFormat.xml";
        }
        return fileName;
    }

    public final Calendar getLastBaseSaveDate() {
        Calendar requiredDate = null;
        String dd = p.getProperty("lastBaseSaveDate");
        // Uses the default-locale date-only format, which matches setLastBaseSaveDate, so a value
        // written under one locale may not parse under another. Without the key, or on a parse
        // failure, the result is null. The time of day is lost: a calendar set at 15:30 comes back
        // at midnight of the same day.
        DateFormat df = DateFormat.getDateInstance();
        if (dd != null) {
            try {
                Date date = df.parse(dd);
                requiredDate = Calendar.getInstance();
                requiredDate.setTime(date);
            } catch (ParseException e) {

                e.printStackTrace();
            }
        }
        return requiredDate;
    }

    public final void setLastBaseSaveDate(Calendar calendar) {
        // A null calendar leaves any earlier stored date unchanged.
        if (calendar != null) {
            Date date = calendar.getTime();
            DateFormat df = DateFormat.getDateInstance();
            String dd = df.format(date);
            setStoredProperty("lastBaseSaveDate", dd);
        }
    }

    /**
     * The first call constructs the instance and so reads properties.dat; every later call returns
     * that same object, with any unsaved in-memory changes.
     */
    public static Settings getInstance() {
        if (instance == null) {
            instance = new Settings();
        }
        return instance;
    }

    /**
     * Rewrites the whole file from p, including keys this class never reads. Write errors are
     * printed, not rethrown.
     */
    public final void save() {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f.getAbsolutePath());
            p.store(fos, "InfoBN 3.2.5 properties file");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (NullPointerException e) {
                // do nothing
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static Settings instance = null;

    /**
     * A missing or unreadable properties.dat leaves p empty, so every getter returns its fallback
     * or null until values are set and saved.
     */
    private Settings() {
        FileInputStream fis = null;
        try {
            f = new File("properties.dat");
            fis = new FileInputStream(f.getAbsolutePath());
            p.load(fis);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
