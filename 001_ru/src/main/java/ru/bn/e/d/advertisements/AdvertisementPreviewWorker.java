/*
 * Background task that builds the advert dialog for one rubric of one issue of a periodical and
 * returns it as its result. It sends a "loading" message before building the dialog and a "done"
 * message after it. It reports itself as never ready and not cancellable.
 */
package ru.bn.e.d.advertisements;

import actions.MainFrame;
import ru.bn.advert.ui.IssueAdsDialog;
import ru.bn.task.TaskWorker;

/**
 * Строит окно объявлений одной рубрики в номере издания.
 */
public final class AdvertisementPreviewWorker extends TaskWorker {

	private MainFrame frame;
	private String rubric;
	private String periodical;
	private String issue;

	public AdvertisementPreviewWorker(MainFrame frame, String rubric, String periodical, String issue) {
		super();
		this.frame = frame;
		this.rubric = rubric;
		this.periodical = periodical;
		this.issue = issue;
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
		firePropertyChange(TaskWorker.messageProperty, null, "загрузка объявлений...");
		IssueAdsDialog dialog = new IssueAdsDialog(frame, rubric, periodical, issue);
		firePropertyChange(TaskWorker.messageProperty, null, "готово");
		// The dialog comes back as a plain Object, so whoever takes the task's result must cast it
		// to IssueAdsDialog.
		return dialog;
	}
}
