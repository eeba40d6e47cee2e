/*
 * Pipeline step that unlinks each given advertisement from one pair through repository.removePair.
 * The advertisements arrive from an earlier step through applyValue under the key
 * "advertisements". Until then isInitialized is false and doInBackground fails with an
 * AppException. The output map exposes, under the same key, the set of advertisements already
 * unlinked.
 */
package ru.bn.e.d.advertisements;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import ru.bn.e.d.model.Repository;
import ru.bn.e.b.index.Declaration;
import ru.bn.phone.Pair;
import ru.bn.task.PipelineStep;
import ru.bn.task.TaskWorker;
import ru.bn.g.failure.AppException;

/**
 * Снимает указанные объявления с номера
 * 
 *
 */
public final class AdRemovalTask extends PipelineStep {

	private Pair context;
	private Collection advertisements;
	/**
	 * A set, so an advertisement given twice is recorded once.
	 */
	private Collection removedAdvertisements = new HashSet();
	private Repository repository;
	private Map results = new HashMap();
	
	/**
	 * Конструктор
	 * @param repository
	 * @param context
	 */
	public AdRemovalTask(Repository repository, Pair context) {
		super();
		this.repository = repository;
		this.context = context;
	}

	@Override
	public final boolean isReady() {
		return false;
	}

	@Override
	public final Map getOutput() {
		return results;
	}

	@Override
	public final boolean isInitialized() {
		return !(advertisements == null);
	}

	@Override
	public final boolean isCancellable() {
		return true;
	}

	/* (non-Javadoc)
	 * @see ru.bn.task.PipelineStep#applyValue(java.lang.String, java.lang.Object)
	 */
	@Override
	public final void applyValue(String key, Object value) {
		// Keys other than "advertisements" are ignored.
		if (key.equals("advertisements")) {
			advertisements = (Collection) value;
		}
		
	}

	@Override
	public final String getStepName() {
		return "Снятие объявлений с номера";
	}

	@Override
	protected final Object doInBackground() throws AppException {
		// The set is put into the output first, so a failed or cancelled run still exposes
		// whatever was removed.
		results.put("advertisements", removedAdvertisements);
		if (!isInitialized()) {
			throw new AppException("Объявления не указаны");
		}
		
		firePropertyChange(TaskWorker.messageProperty, null, "снятие объявлений с номера...");

		for (Iterator i = advertisements.iterator(); i.hasNext(); ) {
			Declaration advertisement = (Declaration)i.next();
			repository.removePair(advertisement, context);
			removedAdvertisements.add(advertisement);
			// Checked after each removal, so the advertisement just unlinked is already in the
			// removed set.
			if (isCancelled())
				return results;
		}

		firePropertyChange(TaskWorker.messageProperty, null, "готово");
		return results;
	}
}
