/*
 * Internal frame that lists the adverts of one rubric in one periodical issue. The list is loaded
 * once through Repository.findByName. The frame then registers as an object listener, so
 * repository events keep the table in step with the data.
 */
package ru.bn.advert.ui;

import java.util.ArrayList;
import java.util.Collection;

import actions.MainFrame;
import actions.PanelType;
import ru.bn.e.conversion.RubricCollection;
import ru.bn.e.b.index.Declaration;
import ru.bn.e.d.model.ObjectChange;
import ru.bn.e.d.model.ObjectChangeListener;
import ru.bn.e.d.model.Repository;
import ru.bn.e.d.e.model.RequestTableModel2;
import ru.bn.e.d.view.AdsTablePanel;
import ru.bn.phone.Pair;
import ru.bn.d.popup.PopupMouseListener;

/**
 * Объявления рубрики в номере издания
 */
public final class IssueAdsDialog extends BaseAdvertFrame implements ObjectChangeListener {
	private Pair issuePair;
	// Список объявлений
	private AdsTablePanel advertPanel;

	public IssueAdsDialog(MainFrame parentFrame, String rubric, String periodical, String issue) {
		super(parentFrame, "Объявления номера " + periodical + " " + issue, PanelType.ADVERTISEMENTS);
		Repository controller = parentFrame.getController();
		issuePair = new Pair(periodical, issue);
		// The query result is copied into an ArrayList before it is wrapped in the table model.
		advertPanel = new AdsTablePanel(new RequestTableModel2(new ArrayList(controller.findByName(periodical, issue, rubric))), controller);
		add(advertPanel, "Center");
		pack();
		// Следить за изменением объявлений
		controller.addObjectListener(this);
	}

	@Override
	public final RubricCollection adverts() {
		return new RubricCollection(0, advertPanel.getSelectedAds());
	}

	@Override
	public final void refresh() {
		advertPanel.reload();
	}

	@Override
	public final void save() {
		advertPanel.clearTable();
	}

	// Deleted adverts and those taken off this issue leave the table; changed ones are updated.
	@Override
	public final void onObjectChange(ObjectChange event) {
		// The three checks are independent, so one event can trigger more than one table change.
		// An updated pair removes its advert only when the pair's second element equals this
		// frame's (periodical, issue) pair.
		Pair pair;
		if (event.getNewObject() != null) {
			advertPanel.removeAdvertisement(event.getNewObject());
		}
		if ((pair = event.getUpdatedPair()) != null && issuePair.equals(pair.getSecond())) {
			advertPanel.removeAdvertisement((Declaration) pair.getFirst());
		}
		if ((pair = event.getRemovedPair()) != null) {
			advertPanel.updateFromEvent(pair);
		}
	}

	@Override
	public final Collection itemsAt(int x, int y) {
		// Coordinates are ignored; the popup always receives the current selection().
		return selection();
	}

	@Override
	public final void installPopupMenu() {
		// Настроить контекстное меню
		advertPanel.addMouseListener(new PopupMouseListener(this));
	}

	@Override
	public final RubricCollection selection() {
		return new RubricCollection(0, advertPanel.getAdvertisements());
	}
}
