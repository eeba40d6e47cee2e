/*
 * Looks up the issues an advertisement is published in, as pairs of periodical name and issue
 * name. findIssues reads the issueId of every PUBLICATIONS row matching the declaration's
 * operation and type ids. loadIssue turns each id into names with one ISSUES query and one
 * PERIODICALS query. Database errors are printed and swallowed, so callers get a partial or empty
 * collection rather than an exception.
 */
package ru.bn.access;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ru.bn.e.e.errors.WrappedException;
import ru.bn.e.b.index.Declaration;
import ru.bn.e.b.index.PeriodicalRegistry;
import ru.bn.phone.Pair;

public final class IssueFinder {

    private AccessDatabase2 db;

    public IssueFinder(AccessDatabase2 database) {
        this.db = database;
        AdvertisementRepository.getInstance(db);
        PeriodicalRegistry.getInstance(db);
    }

    public final Collection findIssues(Declaration declaration) {
        Map qry = new HashMap();
        qry.put("advertisementId", declaration.getOperationId());
        qry.put("RUBRIC_ID", declaration.getTypeId());
        Collection rez = new HashSet();
        try {
            for (Iterator it = this.db.select( 
                    "PUBLICATIONS", 
                    new String[]{ "issueId" },
                    qry,
                    null).iterator(); it.hasNext(); ) {
                Map row = (Map) it.next();
                Pair pair = loadIssue( (Integer) row.get("issueId") );
                // A failed lookup stops the loop, so pairs gathered before it are still returned
                // and later rows are skipped; PublicationDao.loadIssues returns null in the same
                // situation.
                if (pair == null) {
                    break;
                }
                rez.add(pair);
            }

        } catch (WrappedException e) {
            e.printStackTrace();
        }
        return rez;
    }

    private Pair loadIssue(Integer issueId) {
        Pair rez = null;
        try {
            Map qry = new HashMap();
            qry.put("id", issueId);
            List rows;
            // The first ISSUES row supplies both the issue name and the periodicalId that keys the
            // PERIODICALS query; the pair puts the periodical name first.
            String issueName = (String) ( (Map) (rows = this.db
                    .select( 
                            "ISSUES",
                            new String[]{ "name", "periodicalId" }, 
                            qry, null) ).get(0) ).get("name");
            qry = new HashMap();
            qry.put( "id", (Integer) ( (Map) rows.get(0) )
                .get("periodicalId") );
            String periodicalName = (String) ( (Map) this.db
                    .select( 
                            "PERIODICALS",
                            new String[]{ "name" }, 
                            qry,
                            null).get(0) ).get("name");
            rez = new Pair(periodicalName, issueName);
        } catch (WrappedException e) {
            e.printStackTrace();
        }
        return rez;
    }
}
