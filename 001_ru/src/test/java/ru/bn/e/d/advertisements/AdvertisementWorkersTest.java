package ru.bn.e.d.advertisements;

import static org.junit.Assert.*;

import java.awt.print.PageFormat;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.*;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JComboBox;
import javax.swing.JEditorPane;

import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.gui.Settings;
import ru.bn.access.AccessDatabase;
import ru.bn.access.FormatRegistry;
import ru.bn.access.RecordExporter;
import ru.bn.crypto.stream.CipherKey;
import ru.bn.crypto.stream.DecryptInputStream;
import ru.bn.crypto.stream.EncryptOutputStream;
import ru.bn.e.b.index.Declaration;
import ru.bn.e.b.iterators.ReaderIterator;
import ru.bn.e.b.iterators.ZipIterator;
import ru.bn.e.conversion.RubricCollection;
import ru.bn.e.d.model.Repository;
import ru.bn.e.d.view.HtmlPrintPanel;
import ru.bn.e.d.view.IssueNumberPanel;
import ru.bn.e.filter.ConditionImpl;
import ru.bn.phone.Pair;
import ru.bn.search.query.filter.field.DateRangeFilter;
import testutil.SeededBase;

/** The workers of the main window's commands on the seeded base, run as the commands run them. */
public class AdvertisementWorkersTest {
    private static final String BN = "Бюллетень недвижимости";
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private AccessDatabase db;
    private Repository repository;

    @Before public void open() throws Exception {
        db = AccessDatabase.forFile(SeededBase.make(tmp.newFolder("a")), null, null);
        repository = Repository.getInstance(db);
    }

    private Collection kvRequests(Collection conditions) {
        Collection all = new ArrayList();
        for (Iterator i = repository.query(1, repository.getKeyFactory().getItems(), conditions); i.hasNext();) all.add(i.next());
        return all;
    }

    // File > Upload: the results dialog's tabs read the erroneous and the updated adverts.
    @Test public void importSortsAdvertsIntoTheResultTabs() throws Exception {
        String lines = "ПРОДАМ;КВ;1;Город;Адмиралтейский;Автово 10 тр;ул. Садовая 5;Л;3300000;р.;;Частное лицо;(812)765-4321;\n"
                + "ПРОДАМ;КВ;2;Город;;;ул. Новая 9;;5000000;р.;;Частное лицо;(812)999-8878;\n";
        ImportWorker worker = new ImportWorker(new ReaderIterator(new StringReader(lines), repository.getKeyFactory(), 0), repository);
        AdvertisementCollections result = (AdvertisementCollections) worker.doInBackground();
        assertEquals(1, result.getErroneous().size());
        assertEquals("ул. Новая 9", ((Declaration) result.getErroneous().iterator().next()).getFieldByName("address").getTextValue());
        assertEquals(1, result.getUpdated().size());
        assertTrue(result.getDeleted().isEmpty() && result.getOutdated().isEmpty());
    }

    // File > Upload > KV adverts: a deletion notice removes the KV advert it names and no issue link of its rubric.
    @Test public void kvNoticeDeletesOnlyTheAdvertItNames() throws Exception {
        String line = "ПРОДАМ;КВ;3;Область;Всеволожский;;Всеволожск, ул. Ленина 1, Обл пр, б/в/п;;5100000;р.;;АН Север;111-22-33;02.06.2008 11:00:00;У\n";
        ImportWorker worker = new ImportWorker(new ReaderIterator(new StringReader(line), repository.getKeyFactory(), 1), repository);
        worker.setUseQualifier(true);
        worker.doInBackground();
        assertTrue(db.query("ADV_flatSelling_03_06_2008", null, "BASEID = 1", null).isEmpty());
        assertEquals(4, db.query("PUBLICATIONS", null, "", null).size());
    }

    // File > Create file: the adverts go to a text file in encodingForTxtFiles, one line each.
    @Test public void advertsAreWrittenToATextFile() throws Exception {
        File file = tmp.newFile("out.txt");
        String encoding = Settings.getInstance().getEncodingForTxtFiles();
        new RecordExporter(file, encoding).export(new LinkedList(new RubricCollection(0, repository.findObjects(BN, "23"))));
        assertEquals(new HashSet(Arrays.asList("ПРОДАМ;КВ;1;Город;Адмиралтейский;Автово 10 тр;ул. Садовая 5;Л;3200000;р.;;частное;765-43-21;",
                "СДАМ;1;Московский;Московский пр. 200;25000 р;частное;222-33-44;")), new HashSet(Files.readAllLines(file.toPath(), Charset.forName(encoding))));
    }

    // Adverts > Report: the HTML view of an issue's adverts.
    @Test public void reportShowsTheAdvertsOfTheIssue() throws Exception {
        PrintableViewLoader loader = new PrintableViewLoader(repository, repository.getItem(BN, "22"), Settings.getInstance());
        loader.applyValue("pageFormat", new PageFormat());
        HtmlPrintPanel view = (HtmlPrintPanel) ((Map) loader.doInBackground()).get("advertisementsPrintableView");
        JEditorPane pane = (JEditorPane) ((javax.swing.JScrollPane) view.getComponent(0)).getViewport().getView();
        assertTrue(pane.getText().contains("4500000") && pane.getText().contains("3200000"));
    }

    // KV base > Delete old requests: the requests changed before the picked day go, the others stay.
    @Test public void kvRequestsOlderThanADateAreDeleted() throws Exception {
        Date date = new java.text.SimpleDateFormat("dd.MM.yyyy HH:mm:ss.SSS").parse("03.06.2008 23:59:59.999");
        Collection old = kvRequests(Collections.singletonList(new ConditionImpl(new DateRangeFilter(null, date, "modified"))));
        assertEquals(2, old.size());
        new BulkSaveWorker(old.iterator(), repository).doInBackground();
        Collection left = kvRequests(new HashSet());
        assertEquals(3, left.size());
        for (Object request : left) assertFalse(old.contains(request));
        // The seeded requests store empty fields as the program does, so each is found again to be deleted.
        new BulkSaveWorker(kvRequests(Collections.singletonList(new ConditionImpl(new DateRangeFilter(null, new Date(), "modified")))).iterator(), repository).doInBackground();
        assertTrue(kvRequests(new HashSet()).isEmpty());
        assertEquals(4, repository.findObjects(BN, "22").size() + repository.findObjects(BN, "23").size()); // the own adverts stay published
    }

    // Adverts > Report: Выбрать gives no request until both the periodical and the number are chosen.
    @Test public void reportRequestWaitsForTheNumber() {
        IssueNumberPanel panel = new IssueNumberPanel(repository);
        assertNull(panel.getRequest());
        JComboBox periodical = (JComboBox) panel.getComponent(1), number = (JComboBox) panel.getComponent(3);
        periodical.setSelectedIndex(0);
        assertNull(panel.getRequest());
        number.setSelectedItem("22");
        assertEquals("22", panel.getRequest().getName());
    }

    // Help > Install update: the dump of the own base is read back by the loader of the next start.
    @Test public void dumpedAdvertsAreLoadedIntoAnotherBase() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XmlDumpWorker dump = new XmlDumpWorker();
        dump.applyValue("outputStream", out);
        dump.applyValue("base", 0);
        dump.applyValue("formatIndex", 7);
        dump.applyValue("format", repository.getKeyFactory());
        dump.applyValue("advsStorage", repository.getStorage());
        dump.doInBackground();
        AccessDatabase other = AccessDatabase.forFile(SeededBase.make(tmp.newFolder("b")), null, null);
        Repository target = Repository.getInstance(other);
        target.removeIssue(BN, "22");
        target.removeIssue(BN, "23");
        new AdvertLoader(FormatRegistry.getInstance(other), target, "utf-8", new ByteArrayInputStream(out.toByteArray())).doInBackground();
        assertEquals(2, target.findObjects(BN, "22").size());
        assertEquals(repository.findObjects(BN, "23").toString(), target.findObjects(BN, "23").toString());
    }

    // File > Upload with two issues chosen: a stored advert sent again gets a link to each of them.
    @Test public void reuploadedAdvertGoesIntoTwoNewIssues() throws Exception {
        repository.addIssue(BN, "24");
        repository.addIssue(BN, "25");
        String line = "ПРОДАМ;КВ;1;Город;Адмиралтейский;Автово 10 тр;ул. Садовая 5;Л;3200000;р.;;частное;765-43-21;\n";
        ImportWorker worker = new ImportWorker(new ReaderIterator(new StringReader(line), repository.getKeyFactory(), 0), repository);
        worker.setSelected(Arrays.asList(new Pair(BN, "24"), new Pair(BN, "25")));
        worker.doInBackground();
        assertEquals(6, db.query("PUBLICATIONS", null, "", null).size());
    }

    // File > Upload of a zip: when the adverts are read, the archive and its upload log are closed.
    @Test public void zipUploadClosesItsLogWhenDone() throws Exception {
        File zip = tmp.newFile("ads.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("ads.txt"));
            out.write("ПРОДАМ;КВ;2;Город;;;ул. Новая 9;;5000000;р.;;Частное лицо;(812)999-8878;\n".getBytes("UTF-8"));
        }
        final boolean[] closed = {false};
        StringWriter log = new StringWriter() { @Override public void close() { closed[0] = true; } };
        new ImportWorker(new ZipIterator(zip, repository.getKeyFactory(), 0, "UTF-8", log), repository).doInBackground();
        assertTrue(closed[0]);
    }

    // Help > Install update: the KV base is dumped into an encrypted file that decrypts to the dump.
    @Test public void kvDumpIsEncryptedAndReadBack() throws Exception {
        String file = tmp.newFile().getPath();
        CipherKey key = new CipherKey("ключ".toCharArray());
        XmlDumpWorker dump = new XmlDumpWorker();
        dump.applyValue("outputStream", new EncryptOutputStream(file, key));
        dump.applyValue("base", 1);
        dump.applyValue("formatIndex", 7);
        dump.applyValue("format", repository.getKeyFactory());
        dump.applyValue("advsStorage", repository.getStorage());
        dump.doInBackground();
        String xml = IOUtils.toString(new DecryptInputStream(file, key), "UTF-8");
        assertTrue(xml, xml.contains("<base value=\"1\""));
    }
}
