/*
 * Builds a ConditionsScrollPane from the layout fields that LayoutFieldLoader finds for the
 * "Квартиры" rubric and a deal word. Each test fills one panel's Swing controls and checks which
 * advert ids Repository.query returns for the pane's conditions. The database is made once per
 * class from SeededBase, but a fresh pane is built before each test, so controls set in one test
 * never reach the next. Panels and controls are found by walking the component tree depth first,
 * so "first panel" and a control's index follow the order in which the pane nests them.
 */
package ru.bn.e.d.childfilter;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.*;

import javax.swing.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.bn.access.AccessDatabase;
import ru.bn.e.b.index.Declaration;
import ru.bn.e.conversion.NamePair;
import ru.bn.e.d.model.Repository;
import ru.bn.e.filter.LayoutFieldLoader;
import testutil.SeededBase;

/** Each panel of the shipped CONDITIONS rows, filled in, narrows a search of the seeded base as the search dialog runs it. */
public class ConditionPanelsTest {
    /**
     * Class rule, so the folder outlives every test and the database file made in open stays in
     * place until the class finishes.
     */
    @ClassRule public static TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Shared by all tests. Only nonNumericFromKeepsAdvertWithoutPrice changes data, and it does so
     * in a base of its own, so the seeded rows every other test counts stay fixed.
     */
    private static AccessDatabase db;
    /**
     * Used both to load the layout fields and, in ids, to pick the rubrics to query. pane(String)
     * overwrites it together with the pane, so the two always match.
     */
    private String deal = "Продам";
    /**
     * Replaced by every call of pane(String), including the one build makes before each test.
     */
    private ConditionsScrollPane pane;

    /**
     * Runs once, after the class rule has created tmp, so tmp.getRoot() already exists here.
     */
    @BeforeClass public static void open() throws Exception {
        db = AccessDatabase.forFile(SeededBase.make(tmp.getRoot()), null, null);
    }

    @Before public void build() {
        pane(deal);
    }

    /**
     * Sets the deal before building the pane, so a later ids call queries the rubrics of the same
     * deal the panels were built for. Tests also call this mid-test to start again from empty
     * panels.
     */
    private ConditionsScrollPane pane(String deal) {
        this.deal = deal;
        return pane = new ConditionsScrollPane(LayoutFieldLoader.getInstance(db).findFields("Квартиры", deal));
    }

    /** Ids of the adverts of the base the search keeps. */
    private List ids(int base) {
        // Reads the pane's conditions at call time, so a control set just before is seen. The int
        // is passed unchanged as the first argument of query. Ids come back in iterator order,
        // which the assertions compare with ordered lists.
        Repository repository = Repository.getInstance(db);
        Iterator found = repository.query(base, repository.getKeyFactory().findItems("Квартиры", deal), pane.getConditions());
        List ids = new ArrayList();
        while (found.hasNext()) ids.add(((Declaration) found.next()).getOperationId());
        return ids;
    }

    /**
     * Depth first: a component is added before the ones nested in it, and those come before its
     * next sibling, so get(0) is the first match in tree order. Every Swing control is a
     * Container, so all of them are searched into.
     */
    private <T extends Component> List<T> all(Container in, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component c : in.getComponents()) {
            if (type.isInstance(c)) found.add(type.cast(c));
            if (c instanceof Container) found.addAll(all((Container) c, type));
        }
        return found;
    }

    /**
     * Takes the first panel of the class anywhere in the pane, then the index-th control of the
     * type inside it. A missing panel or control makes get throw IndexOutOfBoundsException.
     */
    private <T extends Component> T in(Class<? extends ConditionPanel> panel, Class<T> type, int index) {
        return all(all(pane, panel).get(0), type).get(index);
    }

    private void tick(Class<? extends ConditionPanel> panel, String text) {
        // Selects each button whose text equals the given text and keeps already selected buttons
        // selected. Ticks therefore add up within one pane and are never cleared; an empty text
        // matches only buttons with empty text.
        for (AbstractButton b : all(all(pane, panel).get(0), AbstractButton.class)) b.setSelected(b.getText().equals(text) || b.isSelected());
    }

    private void pick(Class<? extends ConditionPanel> panel, String value) {
        // The first JList of the panel; its elements are cast to NamePair and matched on their
        // second part.
        JList list = in(panel, JList.class, 0);
        for (int i = 0; i < list.getModel().getSize(); i++)
            if (((NamePair) list.getModel().getElementAt(i)).getSecond().equals(value)) list.setSelectedIndex(i);
    }

    @Test public void emptyPanelsKeepAll() {
        // With no panel filled, the conditions restrict nothing, and ids 1 and 2 come back in that
        // order.
        assertEquals(Arrays.asList(1, 2), ids(0));
    }

    @Test public void notContains() {
        // Typing into the first text field of the not-contains panel drops advert 1 and keeps 2.
        in(NotContainsFilterPanel.class, JTextField.class, 0).setText("пр.");
        assertEquals(Arrays.asList(2), ids(0));
    }

    @Test public void fromNumberHasNoUpperBound() {
        // Only the "from" field is filled; advert 1 is kept and advert 2 dropped.
        in(FromNumberFilterPanel.class, JTextField.class, 0).setText("4000000");
        assertEquals(Arrays.asList(1), ids(0));
    }

    // A "from" that is not a number sets no bound, so adverts with and without a price are kept.
    @Test public void nonNumericFromKeepsAdvertWithoutPrice() throws Exception {
        // A base in a fresh folder, so setting advert 2's price to null leaves the class-wide db
        // untouched.
        AccessDatabase own = AccessDatabase.forFile(SeededBase.make(tmp.newFolder()), null, null);
        own.update("ADV_flatSelling_03_06_2008", 2, Collections.singletonMap("price", null));
        // The pane must come from own's layout fields, because build made the current pane from
        // db.
        pane = new ConditionsScrollPane(LayoutFieldLoader.getInstance(own).findFields("Квартиры", deal));
        in(FromNumberFilterPanel.class, JTextField.class, 0).setText("x");
        // The same steps as ids, but run against own instead of db.
        Repository repository = Repository.getInstance(own);
        Iterator found = repository.query(0, repository.getKeyFactory().findItems("Квартиры", deal), pane.getConditions());
        List ids = new ArrayList();
        while (found.hasNext()) ids.add(((Declaration) found.next()).getOperationId());
        assertEquals(Arrays.asList(1, 2), ids);
    }

    @Test public void numberRangeWithOpenBound() {
        // Only the panel's second text field gets a value, leaving the other bound empty; advert 1
        // drops out.
        in(NotLastFloorFilterPanel.class, JTextField.class, 1).setText("1");
        assertEquals(Arrays.asList(2), ids(0));
    }

    @Test public void withoutFlagKeepsEmptyFields() {
        // Uses the second FlagPanel in tree order, not the first, and ticks its first checkbox.
        // The two asserts show the condition acting for both first arguments of query.
        all(all(pane, FlagPanel.class).get(1), JCheckBox.class).get(0).setSelected(true);
        assertEquals(Arrays.asList(2), ids(0));
        assertEquals(Arrays.asList(3), ids(1));
    }

    @Test public void roomCount() {
        // Both spinners take Double values. With 2.0 and 5.0 only advert 1 remains.
        in(RoomCountFilterPanel.class, JSpinner.class, 0).setValue(2.0);
        in(RoomCountFilterPanel.class, JSpinner.class, 1).setValue(5.0);
        assertEquals(Arrays.asList(1), ids(0));
    }

    @Test public void objectListIn() {
        // The entry is chosen by the second part of its NamePair, not by what the list shows.
        pick(ObjectListInFilterPanel.class, "Адмиралтейский");
        assertEquals(Arrays.asList(2), ids(0));
    }

    @Test public void objectListLikeExcept() {
        pick(ObjectListLikeFilterPanel.class, "Адмиралтейский");
        // The same pick plus the "кроме" tick turns the result around: advert 1 instead of 2.
        tick(ObjectListLikeFilterPanel.class, "кроме");
        assertEquals(Arrays.asList(1), ids(0));
    }

    @Test public void excludeWords() {
        tick(ExcludeWordsFilterPanel.class, "Московский");
        assertEquals(Arrays.asList(2), ids(0));
    }

    @Test public void privateOwnerByName() {
        tick(PrivateOwnerFilterPanel.class, "от частного лица");
        assertEquals(Arrays.asList(2), ids(0));
        // The empty-text tick does not undo the earlier one, because tick never clears a button.
        // The next query therefore runs with that selection and the text field together.
        tick(PrivateOwnerFilterPanel.class, "");
        in(PrivateOwnerFilterPanel.class, JTextField.class, 0).setText("Север");
        assertEquals(Arrays.asList(1), ids(0));
    }

    @Test public void regionAndAbbreviations() {
        tick(ExceptRegionFilterPanel.class, "Кроме Спб пр");
        assertEquals(Arrays.asList(3), ids(1));
        tick(ExceptRegionFilterPanel.class, "Кроме обл пр");
        assertEquals(Arrays.asList(), ids(1));
        // A fresh pane clears the except-region ticks before the region and abbreviation panels
        // are tried.
        pane(deal);
        tick(RegionFilterPanel.class, "обл пр");
        tick(CityAbbreviationFilterPanel.class, "б/в/п");
        assertEquals(Arrays.asList(), ids(0));
        assertEquals(Arrays.asList(3), ids(1));
    }

    @Test public void lastDays() {
        // Counted up to today's date, so the spinner value points at the same day whenever the
        // test runs; days + 1 reaches one day further back.
        long days = ChronoUnit.DAYS.between(LocalDate.of(2008, 6, 2), LocalDate.now());
        JSpinner spinner = in(LastDaysFilterPanel.class, JSpinner.class, 0);
        spinner.setValue((int) days);
        assertEquals(Arrays.asList(), ids(1)); // the advert of 02.06 10:00 is before 19:30 of that day
        spinner.setValue((int) days + 1);
        assertEquals(Arrays.asList(3), ids(1));
    }

    @Test public void dayPeriodAndHour() {
        tick(DayPeriodFilterPanel.class, "Вечерняя");
        // The evening tick alone keeps nothing. After that, evening stays ticked while the day and
        // 10:00 ticks are added, and advert 3 is kept.
        assertEquals(Arrays.asList(), ids(1));
        tick(DayPeriodFilterPanel.class, "Дневная");
        tick(HourFilterPanel.class, "10:00");
        assertEquals(Arrays.asList(3), ids(1));
    }

    @Test public void children() {
        // The deal "Сдам" swaps both the layout fields loaded and the rubrics queried.
        pane("Сдам");
        tick(ChildrenFilterPanel.class, "б/дет");
        assertEquals(Arrays.asList(2, 3), ids(1));
        // The exception tick on ChildFilterPanel narrows the earlier result from 2 and 3 to 3
        // alone.
        tick(ChildFilterPanel.class, "кроме \"б/дет\"");
        assertEquals(Arrays.asList(3), ids(1));
        // A new pane, so the "б/дет" tick is gone before "д/1" is tried.
        pane("Сдам");
        tick(ChildrenFilterPanel.class, "д/1");
        assertEquals(Arrays.asList(2), ids(1));
    }
}
