/*
 * Loads catalog formats from the FORMATS and FORMATS_CONTENT tables of a Database and caches them.
 * getInstance keeps one registry per Database in a static map. getFormat checks that registry's
 * cache and otherwise calls loadFormat. loadFormat reads the format's name, resolves each listed
 * rubric through RubricRepository, and parses the format's identifier XML file into a RubricTree
 * before building the Catalog. getCurrentFormat and findId both go through the same cache.
 */
package ru.bn.access;

import app.gui.Settings;
import ru.bn.e.conversion.Catalog;
import ru.bn.e.b.index.Rubric;
import ru.bn.e.e.errors.WrappedException;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FormatRegistry {
	private static final String[]contentColumns = new String[]{"id", "formatId", "rubricId"};
	private static final String[] formatColumns = new String[]{"id", "name", "xmlIdentsFileName"};
	/**
	 * Keyed by the Database passed to getInstance, so lookup follows that type's equals and
	 * hashCode.
	 */
	private static Map instances = new HashMap();

	private Map formatCache = new HashMap();
	private Database database;

	/**
	 * Only non-null results are cached, so an id with no FORMATS row, or one whose load failed, is
	 * queried again on every call.
	 */
	public final Catalog getFormat(int id) {
		Catalog format = (Catalog)formatCache.get(id);
		if(format == null && (format = loadFormat(id)) != null){
			formatCache.put(id, format);
		}
		return format;
	}
	private Catalog loadFormat(int id){
		try {
			String[] formatColumns = FormatRegistry.formatColumns;
			Map criteria = new HashMap();
			criteria.put("id", id);
			List formatQueryResults = database.select("FORMATS", formatColumns, criteria, null);

			Catalog catalog = null;
			if(formatQueryResults.size() > 0){
				// Assertions run only when enabled in the JVM; without them a duplicate id uses
				// the first returned row.
				assert formatQueryResults.size() <= 1 : "В базе более одного формата с одинаковыми идентификаторами";
				Map formatQueryRow = (Map)formatQueryResults.get(0);
				String name = (String)formatQueryRow.get("name");

				String[] contentColumns = FormatRegistry.contentColumns;
				criteria = new HashMap();
				criteria.put("formatId", id);
				List contentQueryResults = database.select("FORMATS_CONTENT", contentColumns, criteria, null);
				RubricRepository repository = RubricRepository.getInstance(database);
				Collection rubricIds = new LinkedList();
				for(Iterator i = contentQueryResults.iterator(); i.hasNext();){
					Map contentQueryRow = (Map)i.next();
					Integer rubricId = (Integer)contentQueryRow.get("rubricId");
					rubricIds.add(repository.getRubric(rubricId));
				}
				Map rubrics = new HashMap();

				// Keying by rubric id collapses a rubric listed twice into one map entry, the
				// later put replacing the earlier.
				for(Iterator i = rubricIds.iterator(); i.hasNext();){
					Rubric rubric = (Rubric)i.next();
					rubrics.put(rubric.getId(), rubric);
				}
				String xmlIdentsFileName = (String)formatQueryRow.get("xmlIdentsFileName");
				// A relative file name is resolved against the process working directory.
				File f = new File(xmlIdentsFileName);
				String absolutePath = f.getAbsolutePath();
				RubricTree identificators = new RubricTree(absolutePath);
				catalog = new Catalog(name, rubrics, identificators);
			}
			return catalog;
		}
		catch (WrappedException e) {
			e.printStackTrace();
			return null;
		}
	}
	public static FormatRegistry getInstance(Database database){
		if(!instances.containsKey(database)) {
			instances.put(database, new FormatRegistry(database));
		}
		return (FormatRegistry)instances.get(database);
	}
	private FormatRegistry(Database database){
		this.database = database;
	}
	public final Catalog getCurrentFormat(){
		Settings settings = Settings.getInstance();
		int formatId = settings.getGeneralFormatId();
		return getFormat(formatId);
	}
	/**
	 * Scans only formats already loaded into this registry's cache, comparing with equals; a
	 * Catalog never obtained through getFormat here yields null.
	 */
	public final Integer findId(Catalog format){
		for (Iterator i = formatCache.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			Integer key = (Integer) entry.getKey();
			Catalog value = (Catalog) entry.getValue();
			if (value.equals(format)) return key;
		}
		return null;		
	}
}
