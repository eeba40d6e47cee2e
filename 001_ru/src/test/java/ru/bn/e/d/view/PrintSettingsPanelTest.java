/*
 * Checks PrintSettingsPanel and AdvertisementOptions on the flatSelling rubric. One test moves a
 * column through the SubListSelector and reads the panel's document back into a new panel. Another
 * toggles reverse order with no sort column chosen, and a third removes a stored column element.
 * Controls are found with find, a depth-first walk of the component tree, and with button, which
 * takes the first button whose text contains the given text.
 */
package ru.bn.e.d.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.bn.access.AccessDatabase;
import ru.bn.access.FormatRegistry;
import ru.bn.e.conversion.AdvertisementOptions;
import ru.bn.gui.components.sublistselector.SubListSelector;
import testutil.SeededBase;

public class PrintSettingsPanelTest {
	private static final String RUBRIC = "flatSelling_03_06_2008";

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	// A column moved to "print" is stored, and a panel built from the stored document shows it printed.
	@Test
	public void printedColumnIsStoredAndReadBack() throws Exception {
		FormatRegistry registry = FormatRegistry.getInstance(AccessDatabase.forFile(SeededBase.make(dir.getRoot()), null, null));
		// With a null second argument the panel has no stored document; the reread below passes
		// panel.getDocument() there instead.
		PrintSettingsPanel panel = new PrintSettingsPanel(0, null, 7, registry);
		panel.selectSection(RUBRIC);
		SubListSelector columns = find(panel, SubListSelector.class).get(0);
		// Selecting index 1 in the first list makes that entry the selected rest object that ">>"
		// then moves.
		find(columns, JList.class).get(0).setSelectedIndex(1);
		ColumnEntry moved = (ColumnEntry) columns.getSelectedRestObject();
		button(columns, ">>").doClick();
		// The move is written at once into the panel's document as a "show" attribute of "true"
		// for that column.
		assertEquals("true", panel.findColumnAttribute(moved.getKey(), "show"));

		// The new panel is built from the first panel's document, and its sub list must be exactly
		// the moved column.
		PrintSettingsPanel reread = new PrintSettingsPanel(0, panel.getDocument(), 7, registry);
		reread.selectSection(RUBRIC);
		assertEquals(List.of(moved), find(reread, SubListSelector.class).get(0).getSubList());
	}

	// Toggling "reverse order" with no sort column selected is ignored (it threw before).
	@Test
	public void reverseSortWithoutSelectionIsIgnored() throws Exception {
		PrintSettingsPanel panel = new PrintSettingsPanel(0, null, 7, FormatRegistry.getInstance(AccessDatabase.forFile(SeededBase.make(dir.getRoot()), null, null)));
		panel.selectSection(RUBRIC);
		// Passes as long as setSelected does not throw; there is no assertion.
		button(panel, "Обратный порядок").setSelected(true);
	}

	// A stored column that the rubric no longer has is dropped from the print settings.
	@Test
	public void staleColumnIsRemoved() {
		AdvertisementOptions options = new AdvertisementOptions();
		// Storing a column makes a column element. removeColumn given that same element leaves the
		// columns element empty.
		options.putColumn(0, RUBRIC, "gone");
		org.jdom.Element stale = (org.jdom.Element) options.getRubric(0, RUBRIC).getChild("columns").getChildren("column").get(0);
		options.removeColumn(0, RUBRIC, stale);
		assertTrue(options.getRubric(0, RUBRIC).getChild("columns").getChildren("column").isEmpty());
	}

	private static AbstractButton button(Container container, String text) {
		// get() throws NoSuchElementException when no button's text contains the given text.
		return find(container, AbstractButton.class).stream().filter(b -> b.getText().contains(text)).findFirst().get();
	}

	private static <T> List<T> find(Container container, Class<T> type) {
		List<T> found = new LinkedList<T>();
		// A parent is added before the components nested in it, so get(0) is the first match in
		// tree order.
		for (Component component : container.getComponents()) {
			if (type.isInstance(component))
				found.add(type.cast(component));
			if (component instanceof Container)
				found.addAll(find((Container) component, type));
		}
		return found;
	}
}
