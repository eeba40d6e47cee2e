/*
 * Records and removes publications of an advertisement in periodical issues, where an issue is
 * named by a pair of periodical name and issue name. publish and unpublish first update the
 * declaration's listeners, then read its current pairs through loadIssues, and insert or delete a
 * PUBLICATIONS row only when those pairs allow it. findIssueId and findPeriodicalId turn names
 * into ids, and loadIssue turns ids back into names. Database errors are printed and become null,
 * zero or partial results rather than exceptions.
 */
package ru.bn.access;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ru.bn.e.e.errors.WrappedException;
import ru.bn.e.b.index.Declaration;
import ru.bn.e.b.index.PeriodicalRegistry;
import ru.bn.e.b.index.Rubric;
import ru.bn.phone.Pair;

public final class PublicationDao {

    private AccessDatabase database;
    private PeriodicalRegistry periodicalRegistry;
    private final AdvertStore advertStore;

    public PublicationDao(AccessDatabase database) {
        this.database = database;
        advertStore = AdvertStore.getInstance(database);
        periodicalRegistry = PeriodicalRegistry.getInstance(database);
    }

    /**
     * Returns true only when a row is inserted: the rubric must be listed for the issue's
     * periodical and the pair must not already be recorded. The listener is added before the
     * duplicate check, so it is added even when false is returned because the pair exists or the
     * publications could not be read.
     */
    public final boolean publish(Declaration declaration, Pair issue) {
        String rubricName = declaration.getRepository().getName();
        String issuePeriodical = (String) issue.getFirst();
        if (this.periodicalRegistry.getRubricNames(issuePeriodical).
                contains(rubricName)) {
            declaration.addListener(issue);
            Collection existing = loadIssues(declaration);
            if (existing != null && !existing.contains(issue)) {
                // For example, the pair ("Daily", "No. 5") resolves to periodical id 3, then to
                // the ISSUES row with periodicalId 3 and name "No. 5", say id 12, which is stored
                // as issueId next to the advertisement and rubric ids.
                Integer paid = this.database.nextId("PUBLICATIONS");
                Map row = new HashMap();
                row.put("id", paid);
                row.put("advertisementId", declaration.getOperationId());
                row.put("issueId", findIssueId((String) issue.getFirst(),
                        (String) issue.getSecond()));
                row.put("RUBRIC_ID", declaration.getTypeId());
                this.database.insert2("PUBLICATIONS", row);
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * The listener is removed unconditionally; the row is deleted only when the pair is among the
     * recorded publications, matching on issue, advertisement and rubric together.
     */
    public final boolean unpublish(Declaration declaration, Pair issue) {
        declaration.removeListener(issue);
        Collection existing = loadIssues(declaration);
        if (existing != null && existing.contains(issue)) {
            Map qry = new HashMap();
            qry.put("issueId", findIssueId((String) issue.getFirst(),
                    (String) issue.getSecond()));
            qry.put("advertisementId", declaration.getOperationId());
            qry.put("RUBRIC_ID", declaration.getTypeId());
            this.database.delete2("PUBLICATIONS", qry);
            return true;
        }
        return false;
    }

    /**
     * Returns (periodical name, issue name) pairs; on a database error null is returned.
     */
    private Collection loadIssues(Declaration declaration) {
        // An issue id that cannot be turned into names also makes the whole result null, so
        // publish and unpublish write nothing and return false.
        Map qry = new HashMap();
        qry.put("advertisementId", declaration.getOperationId());
        qry.put("RUBRIC_ID", declaration.getTypeId());
        Collection rez = new HashSet();
        try {
            for (Iterator it = this.database.select(
                    "PUBLICATIONS", ( new String[] {
"issueId"
} )
                    , qry, null).iterator(); it.hasNext();) {
                Map row = (Map) it.next();
                Pair pair = loadIssue((Integer) row.get("issueId"));
                if (pair == null) {
                    return null;
                }
                rez.add(pair);
            }

        } catch (WrappedException e) {
            e.printStackTrace();
            return null;
        }
        return rez;
    }

    /**
     * The ISSUES row gives the issue name and periodicalId, then PERIODICALS gives the periodical
     * name; null on a database error.
     */
    private Pair loadIssue(Integer issueId) {
        Pair rez = null;
        try {
            Map qry = new HashMap();
            qry.put("id", issueId);
            List rows;
            String issueName = (String) ((Map) (rows = this.database
                    .select("ISSUES", ( new String[] {
"name"
, "periodicalId"
} )
                            , qry, null)).get(0)).get("name");
            qry = new HashMap();
            qry.put("id", (Integer) ((Map) rows.get(0)).get(
                    "periodicalId"));
            String periodicalName = (String) ((Map) this.database
                    .select("PERIODICALS", ( new String[] {
"name"
} )
                            , qry, null).get(0)).get("name");
            rez = new Pair(periodicalName, issueName);
        } catch (WrappedException e) {
            e.printStackTrace();
        }
        return rez;
    }

    /**
     * Takes the first ISSUES row matching both the periodical's id and the issue name. If the
     * periodical is not found, its null id is still used as a query value. Returns null on a
     * database error.
     */
    private Integer findIssueId(String periodicalName, String issueName) {
        Map qry = new HashMap();
        qry.put("periodicalId",
                findPeriodicalId(periodicalName));
        qry.put("name", issueName);
        Integer rez = null;
        try {
            rez = (Integer) ((Map) this.database.select(
                    "ISSUES", ( new String[] {
"id"
} )
                    , qry, null).get(0))
                    .get("id");
        } catch (WrappedException e) {
            e.printStackTrace();
        }
        return rez;
    }

    /**
     * Takes the id of the first PERIODICALS row with this name; null on a database error.
     */
    private Integer findPeriodicalId(String periodicalName) {
        Map qry = new HashMap();
        qry.put("name", periodicalName);
        Integer rez = null;
        try {
            rez = (Integer) ((Map) this.database
                    .select("PERIODICALS", ( new String[] {
"id"
} )
                            , qry, null).get(0)).get("id");
        } catch (WrappedException e) {
            e.printStackTrace();
        }
        return rez;
    }

    /**
     * Only RUBRIC_ID is selected because just the number of rows is used. An error gives 0, the
     * same result as no publications.
     */
    public final int countPublications(String periodicalName,
            String issueName,
            Rubric rubric) {
        Map qry = new HashMap();
        qry.put("issueId", findIssueId(periodicalName, issueName));
        qry.put("RUBRIC_ID", rubric.getId());
        try {
            return this.database.select("PUBLICATIONS", ( new String[] {
"RUBRIC_ID"
} )
                    , qry, null).size();
        } catch (WrappedException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public final Collection loadRecords(Pair issue) {
        Collection rez = new HashSet();
        Map qry = new HashMap();
        qry.put("issueId", findIssueId((String) issue.getFirst(),
                (String) issue.getSecond()));
        try {
            for (Iterator it = this.database.select(
                    "PUBLICATIONS", ( new String[] {
"advertisementId", "RUBRIC_ID"
} )
                    , qry, null).iterator(); it.hasNext();) {
                Map row = (Map) it.next();
                Object rubricId;
                Object advertisementId;
                // A reflection failure while loading one advertisement only skips that row, while
                // a WrappedException from the query ends the loop and returns what was gathered.
                try {
                    // Rows missing either id are skipped. loadAdvert takes the advertisement id
                    // first and the rubric id second, and a null result is skipped too.
                    if ((rubricId = row.get("RUBRIC_ID")) != null && (advertisementId =
                            row.get("advertisementId")) != null) {
                        int rubric0 = ((Integer) rubricId).intValue();
                        int advert = ((Integer) advertisementId).intValue();
                        Declaration loadAdvert;
                        if ((loadAdvert = this.advertStore.loadAdvert(
                                advert, rubric0)) != null) {
                            rez.add(loadAdvert);
                        }
                    }
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }

            }

        } catch (WrappedException e) {
            e.printStackTrace();
        }
        return rez;
    }

}
