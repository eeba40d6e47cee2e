/*
 * Loads rubric definitions from the database and caches them, one repository per Database object.
 * Construction preloads realty types and operations. getRubric builds a Rubric on first request
 * from its RUBRICS row, the checkers named for it, its ordered fields with nested slave fields,
 * and its type and operation names, then keeps it by id. Realty types and the
 * rubric-to-periodicals map live in static state shared by every instance, while rubrics and
 * operations are cached per instance. Database errors are printed and become null or empty results
 * instead of propagating.
 */
package ru.bn.access;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import ru.bn.e.conversion.CaseInsensitiveKey;
import ru.bn.e.conversion.CaseInsensitiveName;
import ru.bn.e.conversion.FieldCache;
import ru.bn.e.b.index.Checker;
import ru.bn.e.b.index.PeriodicalRegistry;
import ru.bn.e.b.index.Rubric;
import ru.bn.e.e.errors.WrappedException;

public class RubricRepository {

	/**
	 * Columns read from RUBRICS; createRubric reads the row back by these names.
	 */
	private static final String[] rubricColumns = new String[] {"id","name","ruName","prefix","typeId","operationId","significance"};
	private static final String[] rubricFieldColumns = new String[] {"id","name","ruName","className","maxLength","descrName","isObligotory","type","rubricId","orderNumber","groupId","description","baseId","dataType","[unique]","alterFieldHumanName"};
	
	/**
	 * One repository per Database, keyed by the Database object itself, so its equals and hashCode
	 * decide reuse.
	 */
	private static Map instances = new HashMap();

	/**
	 * Maps a rubric id to a list of periodicals; null until the first rubric is built.
	 */
	private static HashMap periodicalsByRubric;

	private Database dataSource;
	
	private Map rubricCache = new HashMap();
	private Map operationCache = new HashMap();
	/**
	 * Static, so every instance's constructor writes its preloaded types into this one map.
	 */
	private static Map realtyTypeCache = new HashMap();

	private RubricRepository(Database datasource) {
		this.dataSource = datasource;
		// Types load before operations. A failure in either is printed and leaves that cache
		// partly or wholly empty, after which lookups fall back to per-id loads.
		loadRealtyTypes();
		loadOperations();
	}
	private void loadOperations() {
		try {
			// Keys are operation ids and values are case-insensitive names; rows are read ordered
			// by name, but the HashMap does not keep that order.
			Iterator i = dataSource.select("REALTY_OPERATIONS", new String[]{"id","name"},new HashMap(),"name").iterator();
			while (i.hasNext()) {
				Map dbRow = (Map) i.next();
				Integer operationId = (Integer) dbRow.get("id");
				CaseInsensitiveKey key = new CaseInsensitiveKey((String) dbRow.get("name"));
				operationCache.put(operationId,key);
			}
		} catch (WrappedException e) {
			e.printStackTrace();
		}
	}
	
	private void loadRealtyTypes() {
		try {
			Iterator i = dataSource.select("REALTY_TYPES", new String[]{"id","name"},new HashMap(),"name").iterator();
			while (i.hasNext()) {
				Map dbRow = (Map) i.next();
				Integer typeId = (Integer) dbRow.get("id");
				CaseInsensitiveName name = new CaseInsensitiveName((String) dbRow.get("name"));
				realtyTypeCache.put(typeId,name);
			}
		} catch (WrappedException e) {
			e.printStackTrace();
		}
	}
	
	public static void initialize(Database dataSource) {
		// Creating the instance is the whole effect: it runs the constructor's preloads and
		// registers the repository for later getInstance calls.
		RubricRepository.getInstance(dataSource);
	}
	
	private Rubric createRubric(Map dbRow) throws ClassNotFoundException {
		String rubricName = dbRow.get("name").toString();
		// Checkers are looked up by rubric name, while fields below are looked up by rubric id.
		Collection checkers = loadCheckers(rubricName);
		Integer rubricId = (Integer)dbRow.get("id");
		Collection fields = loadRubricFields(rubricId);
		CaseInsensitiveName typeName = getRealtyType((Integer) dbRow.get("typeId"));
		CaseInsensitiveKey operationName = getRealtyOperation((Integer) dbRow.get("operationId"));
		Rubric rubric = new Rubric(rubricId,rubricName,(String) dbRow.get("ruName"),(String) dbRow.get("prefix"),
				typeName,operationName,(Integer) dbRow.get("significance"),checkers,fields);
		// The rubric -> periodicals mapping is loaded once and shared by all instances
		if (periodicalsByRubric == null) {
			periodicalsByRubric = new HashMap();
			try {
				Iterator i = dataSource.select("PERIODICALS_CONTENTS", new String[]{"periodicalId","rubricId"},new HashMap(),null).iterator();
				while (i.hasNext()) {
					Map row = (Map) i.next();
					Integer periodicalId = (Integer) row.get("periodicalId");
					Integer id = (Integer) row.get("rubricId");
					// Several periodicals can list the same rubric, so each rubric id collects
					// them in a list created on its first row.
					ArrayList list = (ArrayList) periodicalsByRubric.get(id);
					if (list == null) {
						list = new ArrayList();
						periodicalsByRubric.put(id,list);
					}
					// Each periodical id is resolved through the registry for the same data
					// source.
					list.add(PeriodicalRegistry.getInstance(dataSource).findByPeriodicalId(periodicalId));
				}
			} catch (WrappedException e) {
				e.printStackTrace();
			}
		}
		return rubric;
	}
	
	private Collection loadRubricFields(Integer id) throws ClassNotFoundException {
		try {
			Map nameCondition = new HashMap();
			nameCondition.put("rubricId",id);
			// Fields come back ordered by orderNumber and buildFields keeps that order in a
			// LinkedList; a WrappedException makes this return null instead of an empty
			// collection.
			List results = dataSource.select("RUBRICATED_FIELDS",rubricFieldColumns,nameCondition,"orderNumber");
			return buildFields(results);
		} catch (WrappedException e) {
			e.printStackTrace();
		}
		return null;
	}


	private Collection buildFields(List rows) throws ClassNotFoundException {
		List fields = new LinkedList();
		Iterator i = rows.iterator();
		while (i.hasNext()) {
			Map row = (Map) i.next();
			// FieldCache supplies the value list per group id and the example names per field id;
			// either lookup can be null when the cache has no entry.
			FieldCache fieldsCache = FieldCache.getInstance(dataSource);
			Integer groupId = (Integer)row.get("groupId");
			Map fieldValues = fieldsCache.getFieldValues();
			List values = (List)fieldValues.get(groupId);
			Integer fieldId = (Integer)row.get("id");
			Map exampleNames = fieldsCache.getExampleNames();
			Set examples = (Set)exampleNames.get(fieldId);
			RubricField field = new RubricField(fieldId,
					(String) row.get("name"),
					(String) row.get("ruName"),
					(String) row.get("className"),
					(Integer) row.get("maxLength"),
					(String) row.get("descrName"),
					(Boolean) row.get("isObligotory"),
					(Integer)row.get("type"),
					groupId,
					(Integer)row.get("orderNumber"),
					null,
					(String) row.get("description"),
					(Integer)row.get("baseId"),
					(String)row.get("dataType"),
					(Boolean) row.get("unique"),
					values,
					examples);
			// Sub-rubrics replace the null passed to the constructor, and initHandler runs only
			// after they are attached.
			field.setSubRubrics(buildChildFields(field));
			field.initHandler();
			// The alternate human-readable name, when present, overrides the label.
			Object value = row.get("alterFieldHumanName");
			if (value != null) {
				field.setLabel(value.toString());
			}
			fields.add(field);
		}
		return fields;
	}
	
	private List buildChildFields(RubricField masterField) {
		FieldCache fieldCache = FieldCache.getInstance(dataSource);
		Map slaves = fieldCache.getSlaves();
		// Children are the RubricField objects held in the cache's slave map, keyed by the
		// master's sort index; they are modified in place and returned as that same list.
		List children = (List) slaves.get(masterField.getSortIndex());
		// Returns null, not an empty list, when there are no children, so a leaf field gets null
		// sub-rubrics.
		if (children == null || children.size() == 0) {
			return null;
		} else {
			Iterator i = children.iterator();
			while (i.hasNext()) {
				RubricField slave = (RubricField) i.next();
				// Recurses depth-first, so each slave's own slaves are attached and initialised
				// before the slave's handler is initialised.
				slave.setSubRubrics(buildChildFields(slave));
				slave.initHandler();
			}
			return children;
		}
	}

	private Collection loadCheckers(String name) {
		// A HashSet, so the returned checkers carry no order.
		Collection c = new HashSet();
		
		Map nameCondition = new HashMap();
		nameCondition.put("rubricName", name);
		
		try {
			Iterator i = dataSource.select("RUBRIC_CHECKERS", new String[]{"checkerName"},nameCondition,null).iterator();
			while (i.hasNext()) {
				Map dbRow = (Map) i.next();
				Map checkerCondition = new HashMap();
				checkerCondition.put("name", dbRow.get("checkerName").toString());
				List l = dataSource.select("ADVERTISEMENT_CHECKERS",new String[]{"className"},checkerCondition,null);
				// Only the first ADVERTISEMENT_CHECKERS row for a name is used; a name with no row
				// is skipped.
				if (l.size() > 0) {
					Map row = (Map) l.get(0);
					String className = row.get("className").toString();
					if (className != null && !className.equals("")) {
						// Checker implementations are instantiated by class name via their no-arg constructor
						try {
							Class cls = Class.forName(className);
							// Any reflection failure is printed and that checker is left out, so
							// the rubric is built with the remaining ones.
							Checker checker = (Checker) cls.getConstructor(new Class[]{}).newInstance(new Object[]{});
							c.add(checker);
						} catch (SecurityException e) {
							e.printStackTrace();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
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
				}
			}
		} catch (WrappedException e) {
			e.printStackTrace();
		}
		return c;
	}

	public final Rubric getRubric(Integer id) {
		Rubric existing = (Rubric)rubricCache.get(id);
		// A rubric that fails to load is not cached, so a later call queries the database again.
		if (existing == null) {
			existing = loadRubric(id);
			if (existing != null) {
				rubricCache.put(id,existing);
			}
		}
		return existing;
	}
	
	private Rubric loadRubric(Integer id) {
		Map dbRow = findRubricRow(id);
		if (dbRow == null) {
			return null;
		} else {
			Rubric rubric = null;
			try {
				rubric = createRubric(dbRow);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			return rubric;
		}
	}
	
	private Map findRubricRow(Integer id) {
		try {
			Map nameCondition = new HashMap();
			nameCondition.put("id",id);
			List l = dataSource.select("RUBRICS",
					rubricColumns,
					nameCondition,
					"significance");
			// An empty result means no such rubric and yields null.
			if (l.size() <= 0) {
				return null;
			} else {
				// The uniqueness check runs only with assertions enabled; otherwise the first row
				// in significance order is used.
				assert (l.size() <= 1) : ("Рубрик с id = " + id + " в базе более одной");
				return (Map)l.get(0);
			}
		} catch (WrappedException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static Collection getAllRealtyTypes() {
		// Returns the live values view of the static map, so later loads by any instance show up
		// in it.
		return realtyTypeCache.values();
	}
	
	public final CaseInsensitiveKey getRealtyOperation(Integer id) {
		CaseInsensitiveKey typeName = (CaseInsensitiveKey) operationCache.get(id);
		if (typeName == null) {
			typeName = loadRealtyOperation(id);
			if (typeName != null) {
				operationCache.put(id,typeName);
			}
		}
		return typeName;
	}
	
	private CaseInsensitiveKey loadRealtyOperation(Integer id) {
		try {
			Map nameCondition = new HashMap();
			nameCondition.put("id",id);
			List l = this.dataSource.select("REALTY_OPERATIONS",
					new String[]{"name"},
					nameCondition,
					null);
			// With assertions disabled, an id with no row reaches l.get(0) on an empty list and
			// throws IndexOutOfBoundsException, which the WrappedException handler does not catch.
			assert (l.size() > 0) : ("Объекта с id=" + id + " нет в базе (таблица REALTY_OPERATIONS" + ")");
			Map row = (Map) l.get(0);
			String s = (String) row.get("name");
			CaseInsensitiveKey key = new CaseInsensitiveKey(s);
			return key;
		} catch (WrappedException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public final CaseInsensitiveName getRealtyType(Integer id) {
		CaseInsensitiveName typeName = (CaseInsensitiveName) realtyTypeCache.get(id);
		if (typeName == null) {
			typeName = loadRealtyType(id);
			if (typeName != null) {
				realtyTypeCache.put(id,typeName);
			}
		}
		return typeName;
	}
	
	private CaseInsensitiveName loadRealtyType(Integer id) {
		try {
			Map nameCondition = new HashMap();
			nameCondition.put("id",id);
			List l = this.dataSource.select("REALTY_TYPES",
					new String[]{"name"},
					nameCondition,
					null);
			// Same as for operations: without assertions, a missing id throws
			// IndexOutOfBoundsException from l.get(0).
			assert (l.size() > 0) : ("Объекта с id=" + id + " нет в базе (таблица REALTY_TYPES" + ")");
			Map row = (Map) l.get(0);
			String s = (String) row.get("name");
			CaseInsensitiveName name = new CaseInsensitiveName(s);
			return name;
		} catch (WrappedException e) {
			e.printStackTrace();
		}
		return null;
	}
	public final Collection getAllOperations() {
		// Includes operations preloaded by the constructor and any added later by
		// getRealtyOperation.
		return operationCache.values();
	}

	public static RubricRepository getInstance(Database dataSource) {
		// Creates and stores the repository on the first request for a Database; later calls
		// return that same instance.
		if (!instances.containsKey(dataSource)) {
			instances.put(dataSource, new RubricRepository(dataSource));
		}
		return (RubricRepository) instances.get(dataSource);
	}
}
