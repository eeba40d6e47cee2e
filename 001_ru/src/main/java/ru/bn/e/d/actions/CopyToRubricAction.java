/*
 * Copies the advertisements selected in the main window's active frame into rubrics the user picks
 * from a rubric tree shown in a confirmation dialog. For each chosen rubric and each selected
 * advertisement it builds a copy that keeps the source's section id and inserts it through the
 * repository. On success it links the source's listeners to the stored copy and registers the copy
 * in the repository's sequence. The state set limits the action to the advertisements panel.
 */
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
	public CopyToRubricAction(MainFrame mainWindow)
	{
		super(mainWindow);

		putValue(Action.NAME, "Копировать в другую рубрику");

		File iconFile = new File("data//images//icons//change_rubric.png");
		putValue(Action.SHORT_DESCRIPTION, "Копировать объявление(я) в другую рубрику");
		putValue(Action.SMALL_ICON, new ImageIcon(iconFile.getAbsolutePath()));

		Set states = new HashSet();

		states.add(PanelType.ADVERTISEMENTS);
		putValue("States", states);
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{
		BaseAdvertFrame selectedFrame = getMainWindow().getSelectedFrame();

		// With no selected frame the method returns before any dialog is shown or anything is
		// copied.
		if (selectedFrame == null)
			return;

		Collection selectedAdverts = selectedFrame.selection();

		RubricTreePanel rubricTreePanel = new RubricTreePanel(getMainWindow().getSession(), getMainWindow().getCurrentIssue());

		Integer answer = Integer.valueOf(
			JOptionPane.showConfirmDialog(getMainWindow(), rubricTreePanel, "Выберите рубрики пожалуйста", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE));

		// Starts empty, so Cancel or closing the dialog leaves no rubrics and the loops below copy
		// nothing.
		Collection rubrics = new LinkedList();
		if (answer.equals(Integer.valueOf(JOptionPane.OK_OPTION))) {
			rubrics = rubricTreePanel.getSelectedRubrics();
		}

		// copy every selected advertisement into every chosen rubric
		Iterator rubricIterator = rubrics.iterator();
		while (rubricIterator.hasNext())
		{
			Rubric rubric = (Rubric)rubricIterator.next();

			Iterator advertIterator = selectedAdverts.iterator();
			while (advertIterator.hasNext())
			{
				Declaration source = (Declaration)advertIterator.next();
				Declaration copy = new Declaration(source, rubric, source.getSectionId());

				Repository repository = getMainWindow().getController();
				AddResult addResult = repository.insertObject(copy);
				// Failed inserts are skipped silently; with 2 rubrics and 3 selected adverts, up
				// to 6 copies are inserted.
				if (addResult.getStatus().equals(AddStatus.FAILED))
					continue;
				// The item returned by the insert replaces the local copy, so the pairing and
				// registration below work on the stored object.
				copy = addResult.getItem();

				repository.addPairs(copy, source.getListeners());
				repository.getSequence().register(copy);
			}

		}
	}
}
