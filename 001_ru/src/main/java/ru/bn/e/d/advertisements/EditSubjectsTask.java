/*
 * Task that builds the dialog for editing the subjects list and returns that dialog as its result.
 * It passes FieldValueList.FIRST_TYPE_ID, a TrimFilter and "agency" to it. The warning text tells
 * users that subject names are cut to the length allowed by each rubric's format.
 */
package ru.bn.e.d.advertisements;

import actions.MainFrame;
import ru.bn.e.d.g.announcements.MessageDialog;
import ru.bn.e.conversion.FieldValueList;
import ru.bn.form.TrimFilter;
import ru.bn.task.TaskWorker;

/**
 * Создает диалог редактирования списка субъектов
 * 
 *
 */
public final class EditSubjectsTask extends TaskWorker {

	/**
	 * Owner of the dialog built in doInBackground.
	 */
	private MainFrame frame;
	
	/**
	 * Конструктор
	 * @param frame - необходимо для построения сообщения диалога
	 */
	public EditSubjectsTask(MainFrame frame) {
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
		firePropertyChange(TaskWorker.messageProperty, null, "...");
		MessageDialog editDialog = new MessageDialog(
	            frame,
	            "Редактирование списка субъектов",
	            "Внимание! Следите пожалуйста за количеством символов \n" +
	            "в названии субъекта. При редактировании объявлений это название \n"+
	            "будет автоматически обрезаться по формату соотвестствующей рубрики. \n"+ 
	            "Если название субъекта слишком длинное, придумайте ему сокращенное \n"+
	            "наименование и используйте его.",
	            FieldValueList.FIRST_TYPE_ID, new TrimFilter(), "agency");
		firePropertyChange(TaskWorker.messageProperty, null, "готово");
		// The dialog is the task's result, so whoever runs the task takes it from there.
		return editDialog;
	}
}
