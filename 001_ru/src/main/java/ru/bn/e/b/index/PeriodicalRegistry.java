/*
 * Caches every periodical of one Database together with its issues and rubric tags, loaded once
 * when the registry is first requested. The constructor must load periodicals before issues and
 * rubrics, because both later steps look periodicals up in the name map. After that, lookups by
 * name, id or rubric, sorted issue listings and name sets are served from memory without rereading
 * the database.
 */
package ru.bn.e.b.index;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import ru.bn.access.AccessDatabase;
import ru.bn.access.Database;
import ru.bn.e.e.errors.WrappedException;
import ru.bn.e.d.e.model.ValueComparator;
import ru.bn.phone.Pair;

public final class PeriodicalRegistry {
	private Database dataSource;
    private Map periodicalsByName;
	private Map periodicalsByRubric;
    /**
     * Holds one registry per Database, keyed by the data source's own equals and hashCode.
     */
    private static Map instances;

    private PeriodicalRegistry(Database dataSource) {
		// Name keys compare case-insensitively, so lookups ignore case and names that differ only
		// in case share one entry.
		this.periodicalsByName = new TreeMap(String.CASE_INSENSITIVE_ORDER);
        this.periodicalsByRubric = new HashMap();
		this.dataSource = dataSource;
		List periodicals = loadPeriodicals();
        for (Object periodical : periodicals) {
            Periodical rubric = (Periodical) periodical;
            periodicalsByName.put(rubric.getName(), rubric);
        }
		loadIssues();
		loadRubrics();
	}

	private void loadRubrics() {
		try {
			List rubrics = dataSource.select("RUBRICS", new String[]{"id", "name"}, new HashMap(), null);
			Map rubricsById = new HashMap();
			for (Object rubric1 : rubrics) {
                Map rubric = (Map) rubric1;
                // Maps rubric id to rubric name so the relation rows below can be resolved.
                rubricsById.put((Integer) rubric.get("id"), (String) rubric.get("name"));
            }
			List relations = dataSource.select("PERIODICALS_CONTENTS", new String[]{"rubricId", "periodicalId", "outFileName"}, new HashMap(), null);
			for (Object relation1 : relations) {
                Map relation = (Map) relation1;
                String rubricName = (String) rubricsById.get((Integer) relation.get("rubricId"));
				// A relation that points to an unknown rubric or an unknown periodical is skipped
				// instead of failing the load.
				if (rubricName != null) {
					Periodical periodical = findByPeriodicalId((Integer) relation.get("periodicalId"));
					if (periodical == null) {
						continue;
					}
					// The set is created on first use; because it is a HashSet, a periodical
					// linked twice to one rubric is stored once, and it is also tagged with the
					// rubric name.
					if (!periodicalsByRubric.containsKey(rubricName)) {
						Collection periodicals = new HashSet();
                        periodicalsByRubric.put(rubricName, periodicals);
					}
                    ((Collection) periodicalsByRubric.get(rubricName)).add(periodical);
					periodical.addTag(rubricName);
				}
			}
		} catch (WrappedException e) {
			// Load errors are only printed, which keeps whatever rubric links were added before
			// the failure.
			e.printStackTrace();
		}
	}

	public final Periodical findByPeriodicalId(Integer id) {
		// Scans every periodical in turn and returns null when no id matches; the id argument
		// itself must not be null.
		for (Object aName : periodicalsByName.keySet()) {
			String name = (String) aName;
			Periodical o = (Periodical) periodicalsByName.get(name);
			if (id.equals(o.getId())) {
				return o;
			}
		}
		return null;
	}

	private void loadIssues() {
		for (Object o : periodicalsByName.values()) {
			Periodical periodical = (Periodical) o;
			Integer rubricId = periodical.getId();
			Map criteria = new HashMap();
			criteria.put("periodicalId", rubricId);
			List issues;
			try {
				// Selects with the birthDay column first and falls back to id and name alone if
				// that fails. If the fallback also fails, issue loading stops for this periodical
				// and for all remaining ones.
				issues = dataSource.select("ISSUES", new String[]{"id", "name", "birthDay"}, criteria, null);
			} catch (WrappedException e) {
				try {
					issues = dataSource.select("ISSUES", new String[]{"id", "name"}, criteria, null);
				} catch (WrappedException e1) {
					e1.printStackTrace();
					return;
				}
			}
			for (Object issue1 : issues) {
                Map issue = (Map) issue1;
                Issue iss = new Issue(dataSource, (Integer) issue.get("id"), issue.get("name").toString(), periodical);
				Timestamp date = (Timestamp) issue.get("birthDay");
				// An issue without a stored date keeps the creation-time default from its
				// constructor.
				if (date != null) {
					iss.setDate(AccessDatabase.toCalendar(date));
				}
				periodical.addIssue(iss);
			}
		}
	}

	public final Collection getPeriodicals() {
		return Collections.unmodifiableCollection(periodicalsByName.values());
	}

	public final Periodical getPeriodicalByName(String name) {
		return (Periodical) periodicalsByName.get(name);
	}

	private List loadPeriodicals() {
		List rubrics = new LinkedList();
		try {
			List resultMaps = dataSource.select("PERIODICALS", new String[]{"id", "name", "email"}, new HashMap(), null);
			for (Object resultMap1 : resultMaps) {
                Map resultMap = (Map) resultMap1;
                Periodical rubric = new Periodical(dataSource, (String) resultMap.get("name"));
				rubric.setId((Integer) resultMap.get("id"));
				rubric.markTouched((String) resultMap.get("email"));
				rubrics.add(rubric);
			}
		} catch (WrappedException e) {
			// A failed select returns an empty list, so the registry starts with no periodicals
			// instead of throwing.
			e.printStackTrace();
		}
		return rubrics;
	}

	public final Collection getPeriodicalsForRubric(String name) {
        Collection periodicals = (Collection) periodicalsByRubric.get(name);
		// An unknown rubric gives an empty read-only collection, never null.
		if (periodicals != null) {
			return Collections.unmodifiableCollection(periodicals);
		} else return Collections.unmodifiableCollection(new HashSet());
	}

	private Collection sortedIssues() {
		List list = new LinkedList();
		for (Object o : periodicalsByName.values()) {
			Periodical rubric = (Periodical) o;
			list.addAll(rubric.getIssues());
		}
		// Merges the issues of every periodical into one list, then sorts it ascending with
		// ValueComparator.
		Collections.sort(list, ValueComparator.ascending());
		return list;
	}

	public final Collection getIssueEntries() {
		Collection list = new LinkedList();
		for (Object o : sortedIssues()) {
			Issue issue = (Issue) o;
			// Each entry is a Pair of periodical name and issue name, in sorted issue order.
			Pair pair = new Pair(issue.getPeriodical().getName(), issue.getName());
			list.add(pair);
		}
		return list;
	}

	public final Collection getPeriodicalNames() {
		Collection rubrics = getPeriodicals();
		Collection names = new HashSet();
		for (Object rubric1 : rubrics) {
			Periodical rubric = (Periodical) rubric1;
            names.add(rubric.getName());
		}
		return names;
	}

	public static PeriodicalRegistry getInstance(Database dataSource) {
        // Builds and caches a registry on first request; later calls with an equal data source
        // reuse it, so its data is never reloaded here.
        PeriodicalRegistry instance = (PeriodicalRegistry) instances.get(dataSource);
		if (instance == null) {
			instance = new PeriodicalRegistry(dataSource);
			instances.put(dataSource, instance);
		}
		return instance;
	}

	/**
	 * Returns the rubric names tagged onto the periodical by loadRubrics.
	 */
	public final Collection getRubricNames(String name) {
		return getPeriodicalByName(name).getTags();
	}


	static {
        instances = new HashMap();
    }
}
