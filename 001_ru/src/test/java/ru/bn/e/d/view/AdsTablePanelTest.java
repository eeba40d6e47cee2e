/*
 * Two checks of the advert table: AdsTablePanel adding and removing an advert from a real seeded
 * repository, and PopupMouseHandler dropping the selection when a right click lands below the rows
 * of a plain table model.
 */
package ru.bn.e.d.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import javax.swing.table.DefaultTableModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.bn.access.AccessDatabase;
import ru.bn.e.b.index.Declaration;
import ru.bn.e.d.e.model.RequestTableModel2;
import ru.bn.e.d.model.Repository;
import testutil.SeededBase;

/** The table of the advert windows: a stored advert is added to it, a deleted one leaves it. */
public class AdsTablePanelTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void addedAdvertShowsAndRemovedOneLeaves() throws Exception {
		Repository repository = Repository.getInstance(AccessDatabase.forFile(SeededBase.make(dir.getRoot()), null, null));
		// The first advert of any rubric, from a query with no conditions on a fresh seeded base.
		Declaration advert = (Declaration) repository.query(0, repository.getKeyFactory().getItems(), new HashSet()).next();
		// The panel starts from an empty model, so after addAdvertisement the selected ads are
		// exactly that one advert.
		AdsTablePanel panel = new AdsTablePanel(new RequestTableModel2(new ArrayList()), repository);
		panel.addAdvertisement(advert);
		assertEquals(Collections.singletonList(advert), panel.getSelectedAds());
		panel.removeAdvertisement(advert);
		assertTrue(panel.getSelectedAds().isEmpty());
	}

	// A right click below the last row clears the selection instead of throwing.
	@Test
	public void rightClickBelowTheRowsClearsTheSelection() {
		// Two rows in a table 500 pixels high, so y 400 lies below them. Row 0 is selected first
		// so that clearing can be seen.
		PopupTable table = new PopupTable(new DefaultTableModel(2, 2));
		table.setSize(200, 500);
		table.setRowSelectionInterval(0, 0);
		// A press with BUTTON3 and popupTrigger set, at x 10, y 400; afterwards no row may remain
		// selected.
		new PopupMouseHandler(table).mousePressed(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, 10, 400, 1, true, MouseEvent.BUTTON3));
		assertEquals(0, table.getSelectedRowCount());
	}
}
