/*
 * Exercises Repository over a fresh seeded base in a per-test temporary folder, so each test
 * starts from the same data and no change leaks into the next. open fetches the
 * flatSelling_03_06_2008 rubric from the key factory. advert builds an unsaved Declaration for
 * that rubric from a map of field values. Saving goes through insertObject, whose AddResult
 * carries the status and the stored item. Query results are read by draining their Iterator into
 * operation ids, and direct database checks use AccessDatabase.query on the rubric's table.
 */
package ru.bn.e.d.model;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.bn.access.AccessDatabase;
import ru.bn.access.RubricExporter;
import ru.bn.access.RubricField;
import ru.bn.e.b.index.AddResult;
import ru.bn.e.b.index.AddStatus;
import ru.bn.e.b.index.Declaration;
import ru.bn.e.b.index.Rubric;
import ru.bn.e.conversion.FieldValue;
import ru.bn.e.conversion.FieldValueList;
import ru.bn.e.filter.ConditionImpl;
import ru.bn.e.filter.ConditionType;
import ru.bn.phone.Pair;
import ru.bn.search.query.filter.field.RegexFilter;
import testutil.SeededBase;

/** The data layer as MainFrame reaches it: Repository.getInstance on an AccessDatabase of the seeded base. */
public class RepositoryTest {
    /**
     * Edition used by the issue and publishing tests; getEntries prints its issues as "<name -
     * number>".
     */
    private static final String BN = "Бюллетень недвижимости";
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private AccessDatabase db;
    private Repository repository;
    private Rubric flats;

    @Before public void open() throws Exception {
        db = AccessDatabase.forFile(SeededBase.make(tmp.getRoot()), null, null);
        repository = Repository.getInstance(db);
        // Looked up by the rubric's key. Later tests cast its flat items to RubricField.
        flats = repository.getKeyFactory().findItem("flatSelling_03_06_2008");
    }

    private Declaration advert(String district) {
        // HashMap accepts a null value, so advert(null) still maps district, but to null; the
        // rubric checker then refuses the save.
        Map v = new HashMap();
        v.put("roomAmount", "3"); v.put("address", "ул. Новая 1"); v.put("price", "6000000");
        v.put("phone", "(812)555-6677"); v.put("district", district);
        return new Declaration(v, flats, 0, null, 7);
    }

    /**
     * Reads the iterator to its end in order, so the caller's iterator is used up afterwards.
     */
    private List ids(Iterator adverts) {
        List ids = new ArrayList();
        while (adverts.hasNext()) ids.add(((Declaration) adverts.next()).getOperationId());
        return ids;
    }

    @Test public void formatsRubricsAndFieldsLoadWithTheirCheckers() {
        // The seeded base has three rubrics, and flatSelling's first field is roomAmount. Every
        // field must carry a checker from getHandler.
        assertEquals(3, repository.getKeyFactory().getItems().size());
        List fields = flats.getFlatItems(0);
        assertEquals("roomAmount", ((RubricField) fields.get(0)).getRubricName());
        for (Object field : fields) assertNotNull(field.toString(), ((RubricField) field).getHandler());
    }

    @Test public void advertIsSavedFoundChangedAndDeleted() throws Exception {
        // Gives ADDED and the saved copy. A query with an empty condition set then includes the
        // new id.
        AddResult saved = repository.insertObject(advert("Московский"));
        assertEquals(AddStatus.ADDED, saved.getStatus());
        Declaration added = saved.getItem();
        assertEquals("555-66-77", added.getFieldByName("phone").getTextValue()); // the phone checker ran
        assertTrue(ids(repository.query(0, Collections.singleton(flats), new HashSet())).contains(added.getOperationId()));
        // The change is made on a copy and passed to replaceObject together with the original,
        // which gives UPDATED. The table then holds exactly one row at the new price.
        Declaration changed = added.copy();
        changed.setValue("price", "6100000");
        assertEquals(AddStatus.UPDATED, repository.replaceObject(added, changed).getStatus());
        assertEquals(1, db.query("ADV_flatSelling_03_06_2008", null, "price = '6100000'", null).size());
        repository.deleteObject(changed);
        // After deletion only the two seeded ids remain, in the order 1, 2.
        assertEquals(Arrays.asList(1, 2), ids(repository.query(0, Collections.singleton(flats), new HashSet())));
    }

    // Adverts > Add: the window's list of the sitting follows changes and deletions made elsewhere.
    @Test public void sessionListFollowsChangesAndDeletions() throws Exception {
        Declaration added = repository.insertObject(advert("Московский")).getItem();
        // notifyChanged puts the advert into the sequence. Row 0 then follows the replacement's
        // price, and the row count drops to zero on delete.
        repository.getSequence().notifyChanged(added);
        Declaration changed = added.copy();
        changed.setValue("price", "6100000");
        repository.replaceObject(added, changed);
        assertEquals("6100000", repository.getSequence().getRow(0).getFieldByName("price").getTextValue());
        repository.deleteObject(changed);
        assertEquals(0, repository.getSequence().getRowCount());
    }

    @Test public void advertWithoutDistrictOrMetroFailsTheRubricChecker() {
        // With a null district the save status is FAILED.
        assertEquals(AddStatus.FAILED, repository.insertObject(advert(null)).getStatus());
    }

    @Test public void advertIsPublishedAndUnbound() {
        Declaration added = repository.insertObject(advert("Московский")).getItem();
        // addPair binds the advert to issue 23 of the edition, and findObjects then lists it;
        // removePair takes the binding away again.
        repository.addPair(added, new Pair(BN, "23"));
        assertTrue(repository.findObjects(BN, "23").contains(added));
        repository.removePair(added, new Pair(BN, "23"));
        assertFalse(repository.findObjects(BN, "23").contains(added));
    }

    @Test public void issuesAreCreatedRenamedAndRemoved() {
        // A new number gives a non-null issue. After the rename the old number finds nothing, and
        // after removal getEntries' string shows only 22 and 23.
        assertNotNull(repository.addIssue(BN, "24"));
        repository.renameEntry(BN, "24", "25");
        assertNull(repository.getItem(BN, "24"));
        assertNotNull(repository.getItem(BN, "25"));
        repository.removeIssue(BN, "25");
        assertEquals("[<" + BN + " - 22>, <" + BN + " - 23>]", repository.getEntries().toString());
    }

    @Test public void searchWithConditionsAndRowPredicate() {
        Collection conditions = new ArrayList();
        // Each advert that matches TEXT_EQUAL on agency must carry "АН Север", and there must be
        // more than one.
        conditions.add(new ConditionImpl(ConditionType.TEXT_EQUAL, "agency", new Object[] {"АН Север"}));
        Iterator bySql = repository.query(1, repository.getKeyFactory().getItems(), conditions);
        int count = 0;
        for (; bySql.hasNext(); count++) assertEquals("АН Север", ((Declaration) bySql.next()).getFieldByName("agency").getTextValue());
        assertTrue(count > 1);
        // A row predicate built from RegexFilter joins the same collection. With both conditions
        // exactly one advert remains, checked by its address and by the iterator ending after it.
        conditions.add(new ConditionImpl(new RegexFilter("roomAmount", "3")));
        Iterator found = repository.query(1, repository.getKeyFactory().getItems(), conditions);
        assertTrue(found.hasNext());
        Declaration only = (Declaration) found.next();
        assertEquals("Всеволожск, ул. Ленина 1, Обл пр, б/в/п", only.getFieldByName("address").getTextValue());
        assertFalse(found.hasNext());
    }

    @Test public void issueIsExportedToTextFiles() throws Exception {
        File out = tmp.newFolder("export");
        // Exports issue 22 in UTF-8. The flat rubric's adverts go to flat.txt, which holds two
        // lines of fields separated by semicolons.
        new RubricExporter(repository).export(repository.getItem(BN, "22"), out.getPath(), "UTF-8");
        List lines = Files.readAllLines(new File(out, "flat.txt").toPath(), StandardCharsets.UTF_8);
        assertEquals(2, lines.size());
        assertTrue(lines.toString(), lines.contains("ПРОДАМ;КВ;1;Город;Адмиралтейский;Автово 10 тр;ул. Садовая 5;Л;3200000;р.;;частное;765-43-21;"));
    }

    @Test public void resavedValueKeepsItsGroup() throws Exception {
        // The first value of group 58 is renamed and saved. Exactly one FIELD_VALUES row must then
        // have group 58 and the new text, which shows the save kept the group.
        FieldValue value = (FieldValue) FieldValueList.getInstance(db, 58).getItems().get(0);
        value.setFieldValue("АН Юг");
        value.save();
        assertEquals(1, db.query("FIELD_VALUES", null, "groupID = 58 AND fieldValue = 'АН Юг'", null).size());
    }

    // The price checker is kept per field: after a too long price, a badly formatted one gets its own message.
    @Test public void priceCheckerMessageFollowsTheLastValue() {
        RubricField price = null;
        // Picks the field named price. If none matches, price stays null and the next line throws
        // NullPointerException.
        for (Object f : flats.getFlatItems(0)) if ("price".equals(((RubricField) f).getRubricName())) price = (RubricField) f;
        bn.ra.field_checkers.Price checker = (bn.ra.field_checkers.Price) price.getHandler();
        // Thirteen digits first, then a non-numeric value. The message read afterwards must be the
        // format error, not one left over from the first value.
        checker.setValue("1234567890123");
        checker.setValue("abc");
        assertEquals("Ошибка в формате поля", checker.getErrorMessage());
    }

    // A metro station given by its abbreviation keeps the time and transport after it.
    @Test public void abbreviatedMetroStationKeepsTimeAndTransport() {
        bn.ra.domain.advs.fields.Metro metro = new bn.ra.domain.advs.fields.Metro();
        // The template pairs the full name with its abbreviation. setValue replaces "Моск" and
        // keeps "5 пеш" after it.
        metro.setTemplateValues(Arrays.asList(new ru.bn.e.conversion.NamePair("Московская", "Моск")));
        metro.setValue("Моск 5 пеш");
        assertEquals("Московская 5 пеш", metro.getTextValue());
    }
}
