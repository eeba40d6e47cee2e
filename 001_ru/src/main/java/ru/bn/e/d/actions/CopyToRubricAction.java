package ru.bn.e.d.actions;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import actions.MainFrame;
import actions.PanelType;
import ru.bn.e.d.model.Repository;
import ru.bn.advert.ui.BaseAdvertFrame;
import ru.bn.e.d.view.RubricTreePanel;
import ru.bn.e.b.index.AddResult;
import ru.bn.e.b.index.AddStatus;
import ru.bn.e.b.index.Declaration;
import ru.bn.e.b.index.Rubric;

public final class CopyToRubricAction
	extends BaseAction
{
	public CopyToRubricAction(MainFrame paramMainWindowForm)
	{
		super(paramMainWindowForm);

		putValue(Action.NAME, "Копировать в другую рубрику");

		File localFile = new File("data//images//icons//change_rubric.png");
		putValue(Action.SHORT_DESCRIPTION, "Копировать объявление(я) в другую рубрику");
		putValue(Action.SMALL_ICON, new ImageIcon(localFile.getAbsolutePath()));

		Set localSet = new HashSet();

		localSet.add(PanelType.ADVERTISEMENTS);
		putValue("States", localSet);
	}

	@Override
	public final void actionPerformed(ActionEvent paramActionEvent)
	{
		BaseAdvertFrame localBaseAdvertFrame = getMainWindow().getSelectedFrame();

		// Nothing happens when no advertisement frame is selected.
		if (localBaseAdvertFrame == null)
			return;

		Collection localCollection1 = localBaseAdvertFrame.selection();

		RubricTreePanel localRubricTreePanel = new RubricTreePanel(getMainWindow().getSession(), getMainWindow().getCurrentIssue());

		// JOptionPane option type 2 is OK_CANCEL_OPTION and message type -1 is PLAIN_MESSAGE; 0
		// below is OK_OPTION.
		Integer localInteger = Integer.valueOf(
			JOptionPane.showConfirmDialog(getMainWindow(), localRubricTreePanel, "Выберите рубрики пожалуйста", 2, -1));

		// Starts empty, so on cancel or on closing the dialog the loops copy nothing.
		Collection localCollection2 = new LinkedList();
		if (localInteger.equals(Integer.valueOf(0))) {
			localCollection2 = localRubricTreePanel.getSelectedRubrics();
		}

		// copy every selected advertisement into every chosen rubric
		Iterator localIterator = localCollection2.iterator();
		// With 2 selected advertisements and 3 rubrics this makes 6 insert attempts.
		while (localIterator.hasNext())
		{
			Rubric localRubric = (Rubric)localIterator.next();

			Iterator localIterator2 = localCollection1.iterator();
			while (localIterator2.hasNext())
			{
				Declaration localObject1 = (Declaration)localIterator2.next();
				// The copy is built from the source, the chosen rubric and the source's section
				// id.
				Declaration localObject2 = new Declaration(localObject1, localRubric, localObject1.getSectionId());

				Repository localRepository = getMainWindow().getController();
				AddResult localAddResult = localRepository.insertObject(localObject2);
				// A failed insert skips only this copy; the rest still go ahead.
				if (localAddResult.getStatus().equals(AddStatus.FAILED))
					continue;
				// From here on the item returned by insertObject is used, not the locally built
				// one.
				localObject2 = localAddResult.getItem();

				localRepository.addPairs(localObject2, localObject1.getListeners());
				localRepository.getSequence().register(localObject2);
			}

		}
	}
}
