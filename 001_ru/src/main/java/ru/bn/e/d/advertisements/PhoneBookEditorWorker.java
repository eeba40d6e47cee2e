/*
 * Background task that builds the phone-list editing dialog and returns it as its result. The
 * dialog gets the main frame, a title, the second field-value type id, a phone-mask input filter
 * and the field name "phone".
 */
package ru.bn.e.d.advertisements;

import actions.MainFrame;
import ru.bn.e.d.g.announcements.MessageDialog;
import ru.bn.e.conversion.FieldValueList;
import ru.bn.form.PhoneMaskFilter;
import ru.bn.task.TaskWorker;

/**
 * Создает диалог редактирования списка телефонов
 */
public final class PhoneBookEditorWorker extends TaskWorker {

	private MainFrame frame;

	public PhoneBookEditorWorker(MainFrame frame) {
		super();
		this.frame = frame;
	}

	@Override
	public final boolean isReady() {
		return false;
	}

	@Override
	public final boolean isCancellable() {
		return false;
	}

	@Override
	protected final Object doInBackground() {
		// The old value is null, so each message reaches property listeners as a change even when
		// the same text repeats.
		firePropertyChange(TaskWorker.messageProperty, null, "...");
		// Built but not shown here: the caller displays the result.
		MessageDialog editDialog = new MessageDialog(frame, "Редактирование списка телефонов", null,
				FieldValueList.SECOND_TYPE_ID, new PhoneMaskFilter(), "phone");
		firePropertyChange(TaskWorker.messageProperty, null, "готово");
		return editDialog;
	}
}
