package ru.bn.advert.ui;

import java.util.Collection;
import java.util.Collections;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;

import actions.MainFrame;
import actions.PanelType;
import ru.bn.e.conversion.RubricCollection;
import ru.bn.e.d.view.CatalogTree;
import ru.bn.d.popup.PopupMouseListener;

/**
 * Окно номеров изданий: дерево издание > номер > рубрика с числом объявлений.
 */
public class IssueInfoFrame extends BaseAdvertFrame {
	private CatalogTree tree;

	/**
	 * Loads the whole tree, so it is built off the event thread (IssueListWorker).
	 */
	public IssueInfoFrame(MainFrame parentFrame) {
		super(parentFrame, "Содержание номеров", PanelType.ISSUES);
		tree = new CatalogTree(parentFrame);
		add(parentFrame.createIssueToolBar(), "North");
		add(new JScrollPane(tree), "Center");
		setSize(450, 550);
	}

	// MainFrame keeps this frame, so closing only hides it.
	public final void layoutContent() {
		setDefaultCloseOperation(JInternalFrame.HIDE_ON_CLOSE);
		installPopupMenu();
		centerOnParent();
	}

	public final void showFrame() {
		setVisible(true);
	}

	@Override
	public final String getEdition() {
		return tree.getSelectedJournal();
	}

	@Override
	public final String getNumber() {
		return tree.getSelectedIssue();
	}

	@Override
	public final RubricCollection selection() {
		return new RubricCollection(0);
	}

	@Override
	public final RubricCollection adverts() {
		return selection();
	}

	// The popup offers the issue actions only when an issue is selected.
	@Override
	public final Collection itemsAt(int x, int y) {
		return getNumber() == null ? Collections.EMPTY_LIST : Collections.singletonList(getNumber());
	}

	@Override
	public final void installPopupMenu() {
		tree.addMouseListener(new PopupMouseListener(this));
	}
}
