/*
 * Internal frame for entering new adverts. A combo box offers the rubrics of the current issue,
 * and the table shows the repository's session sequence. printSelected opens the announcement
 * dialog, inserts the result and updates the sequence. Repository events then remove or update
 * rows, as in IssueAdsDialog but without any issue check.
 */
package ru.bn.app.desktop.ui.advert;

import java.util.Collection;
import java.util.List;

import javax.swing.JComboBox;

import actions.MainFrame;
import actions.PanelType;
import ru.bn.advert.ui.BaseAdvertFrame;
import ru.bn.e.conversion.RubricCollection;
import ru.bn.e.b.index.AddResult;
import ru.bn.e.b.index.AddStatus;
import ru.bn.e.b.index.Declaration;
import ru.bn.e.b.index.Rubric;
import ru.bn.e.d.g.announcements.AnnouncementDialog;
import ru.bn.e.d.model.ObjectChange;
import ru.bn.e.d.model.ObjectChangeListener;
import ru.bn.e.d.model.Repository;
import ru.bn.e.d.view.AdsTablePanel;
import ru.bn.phone.Pair;
import ru.bn.d.popup.PopupMouseListener;

/**
 * Добавление объявлений: new adverts go into the chosen rubric; the table shows the adverts added
 * or copied in this session (Repository.getSequence()).
 */
public final class AdvertisementFrame extends BaseAdvertFrame implements ObjectChangeListener {
	private Repository controller;
	private JComboBox rubricBox;
	// Список объявлений
	private AdsTablePanel advertPanel;

	public AdvertisementFrame(MainFrame parentFrame, Repository controller) {
		super(parentFrame, "Добавление объявлений", PanelType.ADVERTISEMENTS);
		this.controller = controller;
		// The rubric list is read once at construction, so rubrics added to the issue later do not
		// appear here.
		List rubrics = parentFrame.getCurrentIssue().listItems();
		rubricBox = new JComboBox(rubrics.toArray());
		add(rubricBox, "North");
		advertPanel = new AdsTablePanel(controller.getSequence(), controller);
		add(advertPanel, "Center");
		pack();
		// Следить за изменением объявлений
		controller.addObjectListener(this);
	}

	@Override
	public final RubricCollection adverts() {
		return new RubricCollection(0, advertPanel.getSelectedAds());
	}

	// Создать новое объявление в выбранной рубрике
	@Override
	public final void printSelected() {
		Pair result;
		Declaration item;
		// createNew returns a Pair: the first element is the new Declaration, or null when nothing
		// was created, and the second is the collection of pairs to attach to it.
		if ((item = (Declaration) (result = AnnouncementDialog.createNew(controller.getSource(), (Rubric) rubricBox.getSelectedItem(), 0, null, controller, getContext())).getFirst()) != null) {
			AddResult adder;
			// Any status other than FAILED counts as success. The stored item comes from the
			// AddResult. Its pairs are removed before the dialog's pairs are added, so no earlier
			// pairs remain. notifyChanged then updates the row, or appends it if it is new.
			if (!(adder = controller.insertObject(item)).getStatus().equals(AddStatus.FAILED)) {
				Declaration added = adder.getItem();
				controller.removeAllPairs(added);
				controller.addPairs(added, (Collection) result.getSecond());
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

	@Override
	public final void onObjectChange(ObjectChange event) {
		Pair pair;
		if (event.getNewObject() != null) {
			advertPanel.removeAdvertisement(event.getNewObject());
		}
		if ((pair = event.getRemovedPair()) != null) {
			advertPanel.updateFromEvent(pair);
		}
	}

	@Override
	public final Collection itemsAt(int x, int y) {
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
