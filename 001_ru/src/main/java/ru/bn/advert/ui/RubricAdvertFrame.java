/*
 * Internal window listing the advertisements of one rubric. The constructor loads declarations
 * through AdvertStore with this rubric as the only rubric filter and an empty second filter, then
 * fills a table with them. Afterwards it follows repository events: object changes add, update or
 * remove rows only when the declaration's getRepository() equals this rubric, and pair changes are
 * passed to the table. printSelected creates a declaration in this rubric and stores it, leaving
 * any table change to those events.
 */
package ru.bn.advert.ui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import actions.MainFrame;
import actions.PanelType;
import ru.bn.e.conversion.RubricCollection;
import ru.bn.e.b.index.AddResult;
import ru.bn.e.b.index.AddStatus;
import ru.bn.e.b.index.Declaration;
import ru.bn.e.b.index.Rubric;
import ru.bn.access.AccessDatabase;
import ru.bn.access.AdvertStore;
import ru.bn.e.e.errors.ValidationException;
import ru.bn.e.d.g.announcements.AnnouncementDialog;
import ru.bn.e.d.model.ObjectChange;
import ru.bn.e.d.model.ObjectChangeListener;
import ru.bn.e.d.model.PairChange;
import ru.bn.e.d.model.PairChangeListener;
import ru.bn.e.d.model.Repository;
import ru.bn.e.d.e.model.RequestTableModel2;
import ru.bn.e.d.view.AdsTablePanel;
import ru.bn.phone.Pair;
import ru.bn.d.popup.PopupMouseListener;

/**
 * Объявления в рубрике
 */
public final class RubricAdvertFrame extends BaseAdvertFrame implements ObjectChangeListener, PairChangeListener {
	private static final PanelType advertType2 = PanelType.ADVERTISEMENTS;
	private Repository controller;
	private Rubric rubric;
	// Список объявлений
	private AdsTablePanel advertPanel;

	public RubricAdvertFrame(MainFrame parentFrame, Rubric rubric) {
		// The title joins the rubric title, so rubric must not be null.
		super(parentFrame, "Объявления в рубрике " + rubric.getTitle(), advertType2);

		controller = parentFrame.getController();
		this.rubric = rubric;

		Collection rubricFilter = new LinkedList();
		rubricFilter.add(rubric);
		Collection fullFilter = new LinkedList();

		List items = new ArrayList();

		try {
			// The session is cast to AccessDatabase and filtered with base 0; if either caught
			// exception is thrown, its stack trace is printed and the table shows whatever was
			// collected before it, possibly nothing.
			Iterator it = AdvertStore.getInstance((AccessDatabase) getContext().getSession()).filter(0, rubricFilter, fullFilter);
			while (it.hasNext()) {
				items.add((Declaration) it.next());
			}
		} catch (UnsupportedOperationException ex) {
			ex.printStackTrace();
		} catch (ValidationException ex) {
			ex.printStackTrace();
		}

		// "Center" places the table in the middle region of the content pane.
		advertPanel = new AdsTablePanel(new RequestTableModel2(items), controller);
		add(advertPanel, "Center");
		pack();
		// Следить за изменением объявлений
		controller.addObjectListener(this);
		// Registration comes after advertPanel exists, so the callbacks always have a table to
		// update.
		controller.addChangeListener(this);

	}

	@Override
	public final RubricCollection adverts() {
		// Wraps advertPanel.getSelectedAds() with first argument 0.
		return new RubricCollection(0, advertPanel.getSelectedAds());
	}

	@Override
	public final void printSelected() {
		Pair result;
		Declaration item;
		// Same flow as the search window's printSelected, but always for this frame's rubric, with
		// no null-rubric fallback and no row added directly.
		if ((item = (Declaration) (result = AnnouncementDialog.createNew(controller.getSource(), rubric, 0, null, getContext().getController(), getContext())).getFirst()) != null) {
			Collection extra = (Collection) result.getSecond();
			// вставка элемента в репозитарий
			AddResult adder;
			if (!(adder = controller.insertObject(item)).getStatus().equals(AddStatus.FAILED)) {
				Declaration added = adder.getItem();
				// удалить исходную рекламу из структуры
				controller.removeAllPairs(added);
				// добавить все доп. сведения
				controller.addPairs(added, extra);
				controller.getSequence().notifyChanged(added);
			}
		}

	}

	@Override
	public final void refresh() {
		advertPanel.reload();
	}

	@Override
	public final void save() {
		advertPanel.clearTable();
	}

	// Данные изменились, отразить изменения объявлений этой рубрики в таблице
	@Override
	public final void onObjectChange(ObjectChange event) {
		Declaration item;
		Pair pair;
		// Handled in a fixed order: the old object is added, then the removed pair's row is
		// updated, then the new object is removed. Each step is skipped unless its declaration
		// belongs to this rubric; the pair's first element is cast to Declaration for that check.
		if ((item = event.getOldObject()) != null && item.getRepository().equals(rubric)) {
			// Добавить в таблицу
			advertPanel.addAdvertisement(item);
		}
		if ((pair = event.getRemovedPair()) != null && ((Declaration) pair.getFirst()).getRepository().equals(rubric)) {
			// Обновить в таблице
			advertPanel.updateFromEvent(pair);
		}
		if ((item = event.getNewObject()) != null && item.getRepository().equals(rubric)) {
			// Исключить из таблицы
			advertPanel.removeAdvertisement(item);
		}
	}

	// Обновить дополнительные сведения
	@Override
	public final void onPairChange(PairChange pairEvent) {
		Pair pair;
		// Events without a next pair are ignored.
		if ((pair = pairEvent.getNextPair()) != null) {
			// Обновить в таблице
			advertPanel.applyValueToMatching(pair);
		}
	}

	@Override
	public final Collection itemsAt(int x, int y) {
		// Copies selection() into a new LinkedList; the coordinates are not used.
		Collection result = new LinkedList();
		RubricCollection adverts = selection();
		Iterator it = adverts.iterator();
		while (it.hasNext()) {
			Declaration element = (Declaration) it.next();
			result.add(element);
		}
		return result;
	}

	@Override
	public final void installPopupMenu() {
		// Настроить контекстное меню
		advertPanel.addMouseListener(new PopupMouseListener(this));
	}

	@Override
	public final Collection getItems() {
		return selection();
	}

	/**
	 * Wraps advertPanel.getAdvertisements() with first argument 0.
	 */
	@Override
	public final RubricCollection selection() {
		// Returns the selected rows of the table; adverts() returns all of them.
		return new RubricCollection(0, advertPanel.getAdvertisements());
	}

}
