/*
 * Background task that calls backup on the given AccessDatabase and returns its Boolean result,
 * posting a message before and after. It cannot be cancelled, so the backup always runs to its
 * end.
 */
package ru.bn.e.d.advertisements;

import ru.bn.access.AccessDatabase;
import ru.bn.task.TaskWorker;

/**
 * Создает копию базы
 *
 */
public final class DatabaseCopyTask extends TaskWorker {

	private AccessDatabase database;
	
	/**
	 * Конструктор
	 * @param database
	 */
	public DatabaseCopyTask(AccessDatabase database) {
		super();
		this.database = database;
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
		firePropertyChange(TaskWorker.messageProperty, null, "копируется база...");
		Boolean result = database.backup();
		// Sent whatever backup returned, so only the returned Boolean tells whether the copy
		// succeeded.
		firePropertyChange(TaskWorker.messageProperty, null, "база скопирована");
		return result;
	}
}
