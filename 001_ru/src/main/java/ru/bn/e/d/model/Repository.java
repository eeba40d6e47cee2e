/*
 * Keeps one shared facade per AccessDatabase that links declarations to (table, item) index pairs,
 * manages periodical issues, saves declarations through the advert store and relays changes to
 * registered listeners. A link goes through PublicationDao first; cached counters are adjusted
 * next and listeners are told last, so caches and events follow the stored state. Per-pair and
 * per-type counts are computed lazily from the index and then kept in step by adding or
 * subtracting one. Most public methods synchronize on the instance and call listeners inside that
 * lock, so a listener calling back into the same repository on the same thread re-enters without
 * blocking.
 */
package ru.bn.e.d.model;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import ru.bn.access.AccessDatabase;
import ru.bn.access.AdvertStore;
import ru.bn.access.FormatRegistry;
import ru.bn.access.PublicationDao;
import ru.bn.access.RecordFilter;
import ru.bn.e.e.errors.ValidationException;
import ru.bn.e.conversion.Catalog;
import ru.bn.e.conversion.ConversionResult;
import ru.bn.e.conversion.Converter;
import ru.bn.e.b.exceptions.FormatException;
import ru.bn.e.b.index.AddResult;
import ru.bn.e.b.index.AddStatus;
import ru.bn.e.b.index.Declaration;
import ru.bn.e.b.index.Issue;
import ru.bn.e.b.index.RecordValidator;
import ru.bn.e.b.index.Periodical;
import ru.bn.e.b.index.PeriodicalRegistry;
import ru.bn.e.b.index.Rubric;
import ru.bn.app.gui.table.model.SequenceTableModel;
import ru.bn.phone.EmptyIterator;
import ru.bn.phone.Pair;

/**
 * Also implements Converter by handing both conversions to a private RecordValidator.
 */
public final class Repository
	implements Converter
{
	private AccessDatabase source;
	private PublicationDao pairIndex;
	/**
	 * PairChangeListener registrations are kept in a HashSet, so registering the same listener
	 * object twice has no effect and notification order is not fixed.
	 */
	private Collection changeListeners = new HashSet();
	private AdvertStore storage;
	private Collection objectListeners = new HashSet();
	/**
	 * Cache of total declaration counts keyed by Pair(table, item). computeCount fills it, and
	 * updateCounts then adjusts it in place.
	 */
	private Map objectCounts = new HashMap();
	/**
	 * Cache of per-type counts keyed by Pair(Pair(table, item), typeName), filled by
	 * computePairCount.
	 */
	private Map pairCounts = new HashMap();
	private RecordValidator converter = new RecordValidator();
	/**
	 * The session's sequence of saved declarations as a table model. notifyResult replaces rows on
	 * update and deleteObject removes them.
	 */
	private SequenceTableModel sequence = new SequenceTableModel(new LinkedList());
	private Catalog keyFactory;
	private PeriodicalRegistry dao;

	/**
	 * One Repository per AccessDatabase, guarded by the class lock in getInstance.
	 */
	private static Map instances = new HashMap();


	public final synchronized Collection getPeriodicals()
	{
		return dao.getPeriodicals();
	}


	public final synchronized void addPair( Declaration object, Pair pair)
	{
		// Counts and listeners are touched only when publish returns true, so a link it reports as
		// already present causes no event.
		boolean added = pairIndex.publish( object, pair );
		if (added)
		{
			// The index is updated before the counts, so a counter computed from scratch here
			// already includes the new link and needs no +1.
			updateCounts(object, pair, true);

			ObjectChange change = new ObjectChange();
			Pair addedPair = new Pair( object, pair);
			change.setAddedPair(addedPair);
			notifyObjectListeners(change);
		}
	}


	public final synchronized void removePair( Declaration object, Pair pair)
	{
		// Only a link that unpublish actually removed changes the counts and is announced; the
		// event carries Pair(object, pair) in updatedPair.
		boolean deleted = pairIndex.unpublish( object, pair );
		if (deleted)
		{
			updateCounts(object, pair, false);

			ObjectChange change = new ObjectChange();
			Pair updatedPair = new Pair( object, pair);
			change.setUpdatedPair(updatedPair);
			notifyObjectListeners(change);
		}
	}


	// adjusts cached counters, or computes them if they are not cached yet
	private void updateCounts(Declaration object, Pair pair, boolean increment )
	{
		String table = (String) pair.getFirst();
		String item = (String) pair.getSecond();
		Pair key, search;
		String typeName = object.getTypeName();
		// A declaration without a type name affects only the total count, never a per-type
		// counter.
		if (typeName!=null)
		{
			key = new Pair(pair, typeName);
			search = new Pair( new Pair( table, item ), typeName );
			// If the value is cached, it is stepped by one, e.g. 3 becomes 4 on add or 2 on
			// remove. If it is not cached, it is recounted from the index, which already reflects
			// the change.
			if (pairCounts.get(search) != null)
			{
				Integer count = getPairCount( table, item, typeName );
				if (increment)
					pairCounts.put( key, count + 1 );
				else
					pairCounts.put( key, count - 1 );
			}
			else
				computePairCount( search );
		}
		// The total counter is keyed by the pair itself and follows the same cached-or-recompute
		// rule.
		key = pair;
		if (objectCounts.get( key ) != null)
		{
			Integer count = getCount(table, item);
			if (increment)
				objectCounts.put( key, count + 1 );
			else
				objectCounts.put( key, count - 1 );
		}
		else
			computeCount( table, item );
	}


	private void removePairs(Declaration object, Collection pairs)
	{
		Pair pair;
		for (Iterator i = pairs.iterator(); i.hasNext();)
		{
			pair = (Pair) i.next();
			removePair(object, pair);
		}
	}


	private void removePairFromObjects(Collection objects, Pair pair)
	{
		Declaration object;
		for (Iterator i = objects.iterator(); i.hasNext();)
		{
			object = (Declaration) i.next();
			removePair(object, pair);
		}
	}


	/**
	 * Not synchronized, so other threads may interleave between the single removePair calls unless
	 * the caller, like deleteObject, already holds the lock.
	 */
	public final void removeAllPairs(Declaration object)
	{
		// The pairs are copied into a new list first, so the loop does not walk the declaration's
		// own collection while links are being removed.
		Collection pairs = new LinkedList(object.getListeners());
		removePairs(object, pairs);
	}


	/**
	 * Private, so instances come only from getInstance. The key format is fetched once here and
	 * reused for every per-type count.
	 */
	private Repository(AccessDatabase database )
	{
		source = database;
		pairIndex = new PublicationDao(source);
		keyFactory = FormatRegistry.getInstance(source).getCurrentFormat();
		storage = AdvertStore.getInstance(source);
		dao = PeriodicalRegistry.getInstance(database);
	}


	/**
	 * Lazily creates and caches a repository per database object. Because the class lock is held,
	 * two threads asking for the same source get the same instance.
	 */
	public static synchronized Repository getInstance( AccessDatabase source )
	{
		Repository repository = (Repository) instances.get( source );
		if (repository == null)
		{
			repository = new Repository(source);
			instances.put(source, repository);
		}
		return repository;
	}


	public final synchronized void removeIssue(String table, String item)
	{
		Pair entry = new Pair(table, item);
		// Every declaration linked to the issue is detached first, each detachment updating counts
		// and firing an object event. The issue itself is removed only after that, and then a
		// PairChange with previousPair set is sent.
		Collection objects = findObjects( (String) entry.getFirst(), (String) entry.getSecond() );
		removePairFromObjects( objects, entry );

		Periodical periodical = getTable(table);
		periodical.removeIssue(item);

		PairChange change = new PairChange();
		change.setPreviousPair(entry);
		notifyListeners(change);
	}


	private void notifyListeners(PairChange change)
	{
		PairChangeListener listener;
		for (Iterator i = changeListeners.iterator(); i.hasNext();)
		{
			listener = (PairChangeListener) i.next();
			listener.onPairChange(change);
		}
	}


	/**
	 * Returns the new Issue, or returns null without any event when the table already has an issue
	 * of that name.
	 */
	public final synchronized Issue addIssue(String table, String item)
	{
		Periodical periodical = getTable(table);
		if (!periodical.hasIssue(item))
		{
			Issue issue = periodical.createIssue(item);
			PairChange change = new PairChange();
			change.setPair( new Pair( table, item ) );
			notifyListeners(change);
			return issue;
		}
		else
			return null;
	}


	public final synchronized void addChangeListener(final PairChangeListener listener)
	{
		changeListeners.add(listener);
	}


	public final synchronized void renameEntry(String table, String oldName, String newName)
	{
		Periodical periodical = getTable(table);
		// Linked declarations are collected before unlinking because afterwards the old pair no
		// longer finds them; the same collection is used below to relink them under the new name.
		Collection objects = findObjects( table, oldName );

		Pair oldEntry = new Pair( table, oldName );
		removePairFromObjects( objects, oldEntry );

		periodical.renameIssue( oldName, newName );

		// уведомление об изменении пары в индексе
		PairChange change = new PairChange();
		// The rename event's nextPair holds Pair(Pair(table, oldName), newName).
		Pair newEntry = new Pair( oldEntry, newName );
		change.setNextPair(newEntry);
		notifyListeners(change);

		// добавление пары к объектам, найденным ранее
		newEntry = new Pair( table, newName );
		Declaration object;
		for (Iterator i = objects.iterator(); i.hasNext();)
		{
			object = (Declaration) i.next();
			addPair(object, newEntry);
		}
	}


	public final synchronized void deleteObject(Declaration object)
	{
		// Order: unlink all pairs (with their events), drop the row from the sequence, announce
		// the deletion with newObject set, and only then delete from storage.
		removeAllPairs(object);
		sequence.removeRow(object);

		ObjectChange change = new ObjectChange();
		change.setNewObject(object);
		notifyObjectListeners( change );

		storage.delete(object);
	}


	private void notifyObjectListeners(ObjectChange change)
	{
		ObjectChangeListener listener;
		for (Iterator i = objectListeners.iterator(); i.hasNext();)
		{
			listener = (ObjectChangeListener) i.next();
			listener.onObjectChange( change );
		}
	}


	public final synchronized void addObjectListener(final ObjectChangeListener listener)
	{
		objectListeners.add(listener);
	}


	public final synchronized AddResult saveObject(Declaration advert, boolean temporal)
	{
		// The save result updates the sequence table and the object listeners through notifyResult
		// before it is returned.
		AddResult info = storage.save(advert, false);
		notifyResult(info);
		return info;
	}


	public final synchronized AddResult replaceObject(Declaration oldAdvert, Declaration newAdvert)
	{
		AddResult info = storage.replaceAdvert( oldAdvert, newAdvert );
		// Unless the replacement failed, the operation id assigned by storage is copied onto
		// newAdvert so that the caller's object carries the stored id.
		if (!info.getStatus().equals(AddStatus.FAILED))
			newAdvert.setOperationId(info.getItem().getOperationId());

		notifyResult(info);
		return info;
	}


	/**
	 * Statuses other than ADDED, UPDATED and OVERWRITED, such as FAILED, produce no event and
	 * leave the sequence unchanged.
	 */
	private void notifyResult(AddResult info)
	{
		// The session's sequence follows every replacement, whether or not an Add window listens.
		if (info.getStatus().equals(AddStatus.UPDATED) || info.getStatus().equals(AddStatus.OVERWRITED))
			sequence.replaceRow(new Pair(info.getPreviousItem(), info.getItem()));
		// Building the events is skipped when no listener is registered.
		if (!objectListeners.isEmpty())
		{
			if (info.getStatus().equals(AddStatus.ADDED))
			{
				ObjectChange change = new ObjectChange();
				// An added declaration is reported through oldObject, which holds the stored item.
				change.setOldObject(info.getItem());
				notifyObjectListeners(change);
			}
			else if (info.getStatus().equals(AddStatus.UPDATED) ||
					 info.getStatus().equals(AddStatus.OVERWRITED))
			{
				ObjectChange change = new ObjectChange();
				// Updates and overwrites are reported through removedPair as Pair(previous item,
				// new item).
				Pair updatedPair = new Pair( info.getPreviousItem(), info.getItem());
				change.setRemovedPair(updatedPair);
				notifyObjectListeners(change);
			}
		}
	}


	public final synchronized Periodical getTable(String table)
	{
		return dao.getPeriodicalByName(table);
	}


	/**
	 * Not synchronized: each pair is added under its own lock acquisition, so the batch as a whole
	 * is not atomic.
	 */
	public final void addPairs( Declaration object, Collection pairs)
	{
		Pair pair;
		for (Iterator x = pairs.iterator(); x.hasNext();)
		{
			pair = (Pair) x.next();
			addPair(object, pair);
		}
	}


	/**
	 * Convenience form taking Pair(table, item); the created Issue, or null, is discarded.
	 */
	public final void addIssue(Pair entry)
	{
		addIssue( (String) entry.getFirst(),  (String)  entry.getSecond() );
	}


	public final synchronized Issue getItem(String table, String item)
	{
		Periodical periodical;
		periodical = getTable(table);
		return periodical.findIssue(item);
	}


	public final synchronized Collection getTables()
	{
		return dao.getPeriodicalNames();
	}


	public final synchronized Collection getNames(String category)
	{
		Collection tables = dao.getPeriodicalsForRubric( category );
		// The names are gathered into a HashSet, so duplicate periodical names under one rubric
		// appear only once.
		Collection names = new HashSet();
		Periodical periodical;
		for (Iterator i = tables.iterator(); i.hasNext();)
		{
			periodical = (Periodical) i.next();
			names.add( periodical.getName() );
		}
		return names;
	}


	@Override
	public final ConversionResult convertFirst(Declaration source)
		throws FormatException
	{
		return converter.convertFirst( source );
	}


	public final SequenceTableModel getSequence()
	{
		return sequence;
	}


	public final synchronized Collection getEntries()
	{
		return dao.getIssueEntries();
	}


	public final Catalog getKeyFactory()
	{
		return keyFactory;
	}


	public final RecordFilter getStorage()
	{
		return storage;
	}


	public final AccessDatabase getSource()
	{
		return source;
	}


	public final synchronized Iterator query(Integer baseId, Collection rubrics, Collection conditions)
	{
		Iterator result;
		try
		{
			result = storage.filter( baseId, rubrics, conditions );
			return result;
		}
		catch (UnsupportedOperationException ex)
		{
			ex.printStackTrace();
			return new EmptyIterator();
		}
		catch (ValidationException ex)
		{
			ex.printStackTrace();
			return new EmptyIterator();			
		}
	}


	/**
	 * Same empty-iterator fallback as query, with limit passed through to iterateAdverts.
	 */
	public final synchronized Iterator queryWithLimit(Integer baseId, Collection rubrics, Collection conditions, Integer limit)
	{
		try
		{
			return storage.iterateAdverts( baseId, rubrics, conditions, limit );
		}
		catch (UnsupportedOperationException ex)
		{
			ex.printStackTrace();
			return new EmptyIterator();
		}
		catch (ValidationException ex)
		{
			ex.printStackTrace();
			return new EmptyIterator();
		}
	}


	public final boolean containsObject(final Declaration object)
	{
		return storage.accepts(object);
	}


	public final Declaration resolveObject(Declaration sample)
	{
		return storage.wrap( sample );
	}


	public final synchronized AddResult addObjectNoCheck(Declaration object, boolean temporal)
	{
		// Stores through saveSafely and reports the result the same way saveObject does.
		AddResult info = storage.saveSafely(object, false);
		notifyResult(info);
		return info;                         
	}


	@Override
	public final ConversionResult convertSecond(Declaration source)
		throws FormatException
	{
		return converter.convertSecond(source);
	}


	public final synchronized AddResult updateObject(Declaration object)
	{
		AddResult info = storage.saveOverwrite(object, false);
		notifyResult(info);
		return info;
	}


	public final synchronized AddResult insertObjectSafely(Declaration object)
	{
		AddResult info = storage.insertSafely(object);
		notifyResult(info);
		return info;
	}


	/**
	 * tagName must be non-null because equals is called on it; declarations with a null type name
	 * never match.
	 */
	public final synchronized Collection findByName(String table, String item, String tagName)
	{
		Collection result = findObjects( table, item );
		Collection filtered = new HashSet();
		Declaration object;
		for (Iterator i = result.iterator(); i.hasNext();)
		{
			object = (Declaration) i.next();
			if (tagName.equals( object.getTypeName() ))
				filtered.add(object);
		}
		return filtered;
	}


	public final AddResult insertObject(Declaration advert)
	{
		return saveObject( advert, false);
	}


	/**
	 * Fills the cache on first use and then reads the entry again, so the value returned always
	 * comes from objectCounts.
	 */
	public final synchronized int getCount(String table, String item)
	{
		Integer count;
		Pair entry = new Pair( table, item );
		count = (Integer) objectCounts.get( entry );
		if (count == null)
			computeCount( table, item );
		return (Integer) objectCounts.get( entry );
	}


	/**
	 * Sums the per-type counts over the periodical's tags and caches each of those as well; e.g.
	 * tags with 2 and 3 links give a total of 5.
	 */
	private void computeCount(String table, String item)
	{
		Periodical periodical = getTable(table);
		Collection tags = periodical.getTags();
		int count = 0;
		for (Iterator i = tags.iterator(); i.hasNext();)
			count += getPairCount( table, item, (String) i.next() );
		objectCounts.put( new Pair( table, item ), count );
	}


	public final synchronized Collection findObjects(String table, String item)
	{
		Pair entry;
		Collection result;
		entry = new Pair( table, item );
		result = pairIndex.loadRecords(entry);
		return result;
	}


	public final synchronized int getPairCount(String table, String item, String tagName)
	{
		// Lazy cache lookup keyed by Pair(Pair(table, item), tagName).
		Pair key = new Pair( new Pair( table, item ), tagName );
		if (pairCounts.get(key) == null)
			computePairCount(key);
		return (Integer) pairCounts.get(key);
	}


	/**
	 * Unpacks the nested key, maps the tag name to a Rubric through the key format, and stores the
	 * index count under the same key.
	 */
	private void computePairCount(Pair key)
	{
		String table = (String) ((Pair) key.getFirst()).getFirst();
		String item = (String) ((Pair) key.getFirst()).getSecond();
		String tagName = (String) key.getSecond();
		Integer count;
		Rubric rubric = keyFactory.findItem(tagName);
		count = pairIndex.countPublications(table, item, rubric);
		pairCounts.put(key, count);
	}
}
