/*
 * Iterates lazily over advertisement rows of several rubrics, yielding a Declaration for each row
 * that passes every predicate filter. The constructor keeps only the given rubrics found in the
 * owner's settings, pulls predicates out of the conditions and opens the first rubric's rows.
 * hasNext builds the record through buildNextRecord, which moves to later rubric tables through
 * nextPendingRow. next hands that record over and clears it, so hasNext must be called before each
 * next.
 */
package ru.bn.access;

import java.util.Collection;
import java.util.HashMap;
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
import ru.bn.access.RecordFilter;

public final class PublicationIterator implements Iterator {

    private Iterator pendingRows;
    private Rubric currentRubric;
    private Iterator rubricsIterator;
    private Collection filters;
    private Declaration nextRecord;
    private Integer advertisementId;
    private Collection rubrics;
    private Integer rubricId;

    private AdvertisementRepository owner;

    public PublicationIterator( AdvertisementRepository advertRepository,
            Integer searchedId, Collection arrivedRubrics,
            Collection conditions, Integer id) {
        this.owner = advertRepository;
        this.pendingRows = new EmptyIterator();
        this.currentRubric = null;
        this.rubricsIterator = null;
        this.filters = new LinkedList();
        this.rubrics = new LinkedList();
        this.rubricId = null;
        // Rubrics keep their given order and are kept only if they appear in the owner's settings.
        List rubricsForPeriodical = new LinkedList(owner.settings.getItems());
        Collection actualRubrics = new LinkedList();
        for (Iterator it = arrivedRubrics.iterator(); it.hasNext();) {
            Rubric rubric = (Rubric) it.next();
            if (rubricsForPeriodical.contains(rubric)) {
                actualRubrics.add(rubric);
            }
        }
        this.advertisementId = searchedId;

        this.rubricsIterator = actualRubrics.iterator();
        // The conditions are stored in the field named rubrics and reused in the where clause of
        // every later rubric; rubricId stays null throughout this class.
        this.rubrics.addAll(conditions);
        collectFilters(conditions);
        // With no accepted rubric, no table is opened and currentRubric stays null.
        if (rubricsIterator.hasNext()) {
            currentRubric = (Rubric) rubricsIterator.next();
            String whereClause = owner.buildWhereClause(searchedId,
                    conditions, currentRubric, null);
            pendingRows = advertRepository.database
                    .iterate(owner.advertisementTableName(currentRubric),
                                            null, whereClause, null);
        }
    }

    private void collectFilters(Collection conds) {
        for (Iterator it = conds.iterator(); it.hasNext();) {
            Condition cond = (Condition) it.next();
            collectFilter(cond);
        }
    }

    /**
     * Only FILTER conditions add a predicate, their first value. COMBINED conditions are searched
     * recursively through their children, and any other operator adds nothing.
     */
    private void collectFilter(Condition cond) {
        if (cond.getOperator().equals(ConditionType.FILTER)) {
            filters.add((ru.bn.predicate.Condition) cond.getValues()[0]);
        } else
            if (cond.getOperator().equals(ConditionType.COMBINED))
                for (Iterator it = cond.getChildren().iterator(); it.hasNext();) {
                    Condition combinedCond = (Condition) it.next();
                    collectFilter(combinedCond);
                }
            else
                return;
    }

    @Override
    public final boolean hasNext() {
        // A record built by an earlier call and not yet taken by next is kept.
        if (nextRecord != null || buildNextRecord()) {
            return true;
        } else
            return false;
    }

    // Reads rows until one passes every filter; false once all rubrics are exhausted.
    private boolean buildNextRecord() {
        nextRecord = null;
        Iterator nextPendingRow;
        try {
            // Each pass takes one row. Once the last rubric has no rows left, next on the
            // exhausted iterator throws NoSuchElementException, which is caught below and turned
            // into false.
            do {
                boolean accepted = true;
                nextPendingRow = nextPendingRow();
                Map row = (Map) nextPendingRow.next();
                Map fieldValues = new HashMap();
                // Only the rubric's flat fields for this advertisement id are copied from the row,
                // keyed by each field's rubric name.
                for (Iterator it = currentRubric.getFlatItems(advertisementId).iterator(); it.hasNext();) {
                    RubricField field = (RubricField) it.next();
                    String fieldName = field.getRubricName();
                    fieldValues.put(fieldName, row.get(fieldName));
                }
                try {
                    FieldQuery fieldQuery = new FieldQuery(currentRubric,
                        advertisementId, fieldValues);
                    // The first predicate that rejects the row stops the checks; with no filters
                    // every row is accepted.
                    for (Iterator it = filters.iterator(); it.hasNext();) {
                        ru.bn.predicate.Condition filter = (ru.bn.predicate.Condition) it.next();
                        if (!filter.test(fieldQuery)) {
                            accepted = false;
                            break;
                        }
                    }

                    if (accepted) {
                        // The ID and NUM columns are passed to the Declaration with the copied
                        // fields, and its listeners are set to the issue keys the owner loads for
                        // it.
                        Integer publicationId = (Integer) row.get("ID");
                        Integer plain = (Integer) row.get("NUM");
                        nextRecord = new Declaration(fieldValues,
                                currentRubric, advertisementId, publicationId, plain);
                        nextRecord.addListeners(owner
                                .loadIssueKeys(nextRecord));
                    }
                } catch (NumberFormatException e) {
                    // A row that fails to parse or hits a null is logged and treated as rejected,
                    // and the loop reads the next row.
                    accepted = false;
                    e.printStackTrace();
                } catch (NullPointerException e) {
                	accepted = false;
                    e.printStackTrace();
				}
                if (accepted)
                    break;
            } while (true);
        } catch (NoSuchElementException e) {
            // A NoSuchElementException from anywhere else inside the loop also ends the iteration
            // here.
            return false;
        }
        return true;
    }

    /**
     * Opens each following rubric's table in turn, skipping tables with no matching rows. The
     * returned iterator has rows unless every rubric is exhausted.
     */
    private Iterator nextPendingRow() {
        while (!pendingRows.hasNext())
            if (rubricsIterator.hasNext()) {
                currentRubric = (Rubric) rubricsIterator.next();
                pendingRows = owner.database
                        .iterate(
                                owner.advertisementTableName(currentRubric),
                                                     null,
                                       owner.buildWhereClause(advertisementId,
                                                   rubrics,
                                                   currentRubric,
                                                   rubricId),
                                null);

            } else
                return pendingRows;
        return pendingRows;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException(
                "Нельзя пользоваться данным итератором для удаления");
    }

    @Override
    public final Object next() {
        PublicationIterator self = this;
        Declaration rez = self.nextRecord;
        self.nextRecord = null;
        return rez;
    }
    
}
