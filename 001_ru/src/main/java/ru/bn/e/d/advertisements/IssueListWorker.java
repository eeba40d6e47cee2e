/*
 * Background task that builds the periodicals-and-issues window for the main frame. It returns the
 * window as its result between a "loading" message and a "done" message.
 */
package ru.bn.e.d.advertisements;

import actions.MainFrame;
import ru.bn.advert.ui.IssueInfoFrame;
import ru.bn.task.TaskWorker;

/**
 * Строит окно номеров изданий (дерево издание > номер > рубрика).
 */
public final class IssueListWorker extends TaskWorker {

	private MainFrame frame;

	public IssueListWorker(MainFrame frame) {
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
		firePropertyChange(TaskWorker.messageProperty, null, "загрузка номеров изданий...");
		IssueInfoFrame issueFrame = new IssueInfoFrame(frame);
		firePropertyChange(TaskWorker.messageProperty, null, "готово");
		// The receiver of the result casts it back to IssueInfoFrame.
		return issueFrame;
	}
}
