/*
 * Lazily walks stored records across several rubrics, querying one table per rubric, and yields a
 * Declaration for each row that passes every FILTER predicate in the given conditions. The
 * constructor keeps only rubrics the store knows and opens the query for the first one. hasNext
 * pulls rows through advance, which uses nextRows to move to the next rubric's table once the
 * current rows run out. A matched record waits in nextRecord until next hands it over and clears
 * it.
 */
package ru.bn.access;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import ru.bn.e.filter.Condition;
import ru.bn.e.filter.ConditionType;
import ru.bn.e.b.index.Declaration;
import ru.bn.e.b.index.FieldQuery;
import ru.bn.e.b.index.Rubric;
import ru.bn.phone.EmptyIterator;

public final class RecordIterator implements Iterator {

	private Collection filters;
	private Collection columns;
	private Iterator rows;
	private Iterator columnIterator;
	private Rubric currentColumn;
	/**
	 * Passed unchanged, together with baseId, into every where clause the store builds.
	 */
	private Integer num;
	private Integer baseId;
	private AdvertStore source;
	private Declaration nextRecord;

	public RecordIterator(AdvertStore advertStore, Integer baseId, Collection rubrics,
			Collection conditions, Integer num) {
		this.source = advertStore;
		this.rows = new EmptyIterator();
		this.currentColumn = null;
		this.columnIterator = null;
		this.filters = new LinkedList();
		this.columns = new LinkedList();
		this.num = num;
		//проверим наличие указанных столбцов среди зачения полей базы
		List columnNames = new LinkedList(advertStore.advertKinds.getItems());
		Collection colss = new LinkedList();
		
		// Only the given rubrics found among the store's rubrics are queried, in the order
		// given.
		Iterator cit = rubrics.iterator();
		while (cit.hasNext()) {
			Rubric column = (Rubric) cit.next();
			if (columnNames.contains(column)) {
				colss.add(column);
			}
		}
		
		this.baseId = baseId;
		//установим итератор по указанным столбцам
		columnIterator = colss.iterator();
		// The conditions are copied here and reused to build the where clause each time iteration
		// moves on to a later rubric.
		this.columns.addAll(conditions);
		//запишем фильтры
		addFilters(conditions);
		//отыщем всё, что есть
		if (columnIterator.hasNext()) {
			currentColumn = (Rubric) columnIterator.next();
			//отыщем все строки, соответствующие условиям и столбцу
			String query = advertStore.buildWhereClause(this.baseId, conditions, currentColumn, num);
			this.rows = advertStore.database
					.iterate(AdvertStore.tableName(currentColumn), null, query, null);
		}
	}

	private void addFilters(Collection conditions) {
		Iterator cit = conditions.iterator();
		while (cit.hasNext()) {
			Condition condition = (Condition) cit.next();
			collectFilters(condition);
		}
	}

	/**
	 * Recurses through COMBINED conditions so FILTER predicates at any depth are gathered. A
	 * FILTER's first value must be a predicate Condition, and other operators add nothing.
	 */
	private void collectFilters(Condition condition) {
		if (condition.getOperator().equals(ConditionType.FILTER)) {
			filters.add((ru.bn.predicate.Condition) condition.getValues()[0]);
		} else
		if (condition.getOperator().equals(ConditionType.COMBINED)) {
			Iterator it = condition.getChildren().iterator();
			while (it.hasNext()) {
				Condition child = (Condition) it.next();
				collectFilters(child);
			}
		}
	}

	@Override
	public final boolean hasNext() {
		// A buffered record answers true without advancing, so repeated hasNext calls do not skip
		// rows.
		return nextRecord != null || advance();
	}

	private boolean advance() {
		boolean isFitting;
		nextRecord = null;
		Iterator filIt;
		do {
			try {
				isFitting = true;
				rows = nextRows();
				//получим карту полей и разберём
				Map strMap = (Map) rows.next();
				try {
					//id базы
					Integer baseId = (Integer) strMap.get("BASEID");
					// BASEID, ID and NUM are removed so that only rubric field values remain in
					// the map given to the record.
					strMap.remove("BASEID");
					FieldQuery fieldQuery = new FieldQuery(this.currentColumn, baseId, strMap);
					//применим к объявлению известные фильтры
					filIt = filters.iterator();
					while (filIt.hasNext()) {
						ru.bn.predicate.Condition next = (ru.bn.predicate.Condition) filIt.next();
						// The first failing predicate rejects the row, and the loop fetches
						// another.
						if (!next.test(fieldQuery)) {
							isFitting = false;
							break;
						}
					}
					if (isFitting) {
						//уникальный идентификатор записи
						Integer id = (Integer) strMap.get("ID");
						strMap.remove("ID");
						//порядковый номер в базе
						Integer rowNum = (Integer) strMap.get("NUM");
						strMap.remove("NUM");
	
						nextRecord = new Declaration(strMap, this.currentColumn, baseId, id, rowNum);
						nextRecord.addListeners(source.loadPublicationKeys(nextRecord));
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
					isFitting = false;
				} catch (NullPointerException e) {
					e.printStackTrace();
					isFitting = false;
				}
			} catch (NoSuchElementException e) {
				return false;
			}
		} while (!isFitting);
		return true;
	}

	private Iterator nextRows() {
		// Skips rubrics whose query returns no rows; if every remaining rubric is empty, the
		// exhausted iterator is returned.
		while (!rows.hasNext()) {
			if (!columnIterator.hasNext()) {
				break;
			}
			currentColumn = (Rubric) columnIterator.next();

			rows = this.source.database.iterate(
					AdvertStore.tableName(currentColumn), null,
					source.buildWhereClause(this.baseId, columns, currentColumn, num),
					null);
		}
		return rows;
	}

	@Override
	public final void remove() {
		throw new UnsupportedOperationException("Нельзя пользоваться данным итератором для удаления");
	}

	@Override
	public final Object next() {
		// Returns null unless hasNext has just buffered a record, so callers must call hasNext
		// before each next.
		Declaration next = nextRecord;
		nextRecord = null;
		return next;
	}
}
