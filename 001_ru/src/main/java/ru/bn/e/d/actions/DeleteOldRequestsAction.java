/*
 * Asks for a date, collects the section 1 requests last modified before that date, confirms the
 * count with the user, and runs a BulkSaveWorker over them in a modal progress dialog.
 */
package ru.bn.e.d.actions;

import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JOptionPane;

import actions.LayoutHelper;
import actions.MainFrame;
import ru.bn.e.d.advertisements.BulkSaveWorker;
import ru.bn.e.d.g.a.progress.ProcessProgressDialog;
import ru.bn.e.d.g.a.progress.TaskDialog;
import ru.bn.e.d.model.Repository;
import ru.bn.e.filter.ConditionImpl;
import ru.bn.search.query.filter.field.DateRangeFilter;

/**
 * Удаляет из базы КВ заявки (раздел 1), измененные раньше выбранной даты.
 */
public final class DeleteOldRequestsAction extends BaseAction {
	public DeleteOldRequestsAction(MainFrame mainWindow) {
		super(mainWindow);
		putValue(NAME, "Удалить старые заявки");
	}

	public final void actionPerformed(ActionEvent event) {
		// Null means the date picker was cancelled.
		Calendar date = LayoutHelper.pickDate(Calendar.getInstance());
		if (date == null) {
			return;
		}
		// Requests of the picked day itself stay: the bound is just before that day starts.
		date.set(Calendar.HOUR_OF_DAY, 0);
		date.set(Calendar.MINUTE, 0);
		date.set(Calendar.SECOND, 0);
		date.set(Calendar.MILLISECOND, 0);
		Repository controller = getMainWindow().getController();
		// Example: picking the 15th at 14:30 gives midnight of the 15th, and the bound is
		// 23:59:59.999 on the 14th. The filter on "modified" gets null as its first bound.
		Collection conditions = Collections.singletonList(new ConditionImpl(new DateRangeFilter(null, new Date(date.getTimeInMillis() - 1), "modified")));
		// The iterator is drained into a list first, so the confirmation text can show the count
		// and the same items can be handed to the worker.
		Collection old = new LinkedList();
		for (Iterator i = controller.query(1, getMainWindow().getCurrentIssue().getItems(), conditions); i.hasNext();) {
			old.add(i.next());
		}
		int result = JOptionPane.showConfirmDialog(getMainWindow(),
				"Удалить заявки базы КВ старше " + new SimpleDateFormat("dd.MM.yyyy").format(date.getTime())
						+ " (" + old.size() + ")?\r\nВосстановить их будет нельзя!",
				"Внимание!", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
		if (result == JOptionPane.OK_OPTION) {
			// The dialog is modal and starts itself, so this method returns only after the
			// worker's dialog closes.
			TaskDialog dialog = new ProcessProgressDialog(new BulkSaveWorker(old.iterator(), controller));
			dialog.enableAutoStart();
			dialog.markCloseOnDone();
			dialog.setTitle("Удаление заявок");
			dialog.setModal(true);
			LayoutHelper.centerWindow(dialog);
			dialog.setVisible(true);
		}
	}
}
