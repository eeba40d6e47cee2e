/*
 * Turns filter condition trees into SQL WHERE text for a rubric's advertisement table and reads
 * advertisement rows, along with the periodical and issue pairs each one is published in. A
 * condition is resolved field by field through the rubric, and its literal values are formatted or
 * quoted with AccessDatabase helpers. accepts and wrap put the section id into a declaration's
 * changed-values map under BASEID so that map can serve as the select filter, and they take BASEID
 * out again in a finally block. One repository is cached per database object through getInstance.
 * The two conversion calls pass straight through to a RecordValidator owned by each instance.
 */
package ru.bn.access;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.gui.Settings;
import ru.bn.phone.Pair;
import ru.bn.e.e.errors.WrappedException;
import ru.bn.e.conversion.Catalog;
import ru.bn.e.conversion.ConversionResult;
import ru.bn.e.conversion.Converter;
import ru.bn.e.b.index.Declaration;
import ru.bn.e.b.index.RecordValidator;
import ru.bn.e.b.index.Rubric;
import ru.bn.e.b.exceptions.FormatException;
import ru.bn.e.filter.Condition;
import ru.bn.e.filter.ConditionType;

/**
 * Serves both as a record filter, through filter, accepts and wrap, and as a converter, through
 * convertFirst and convertSecond; the two roles share the database handle.
 */
public class AdvertisementRepository implements RecordFilter, Converter {

	/**
	 * Columns read from PERIODICALS for each publication; loadIssueKeys takes only the name from
	 * the first matching row.
	 */
	private static final String[] periodicalColumns = new String[]{
		"id",
		"name",
        "email"
	};
	/**
	 * Only the issue id is fetched from each PUBLICATIONS row, and it then links to ISSUES.
	 */
	private static final String[] publicationColumns = new String[]{
		"issueId"
	};
	/**
	 * An issue's name is used in the result pair, and its periodicalId leads on to PERIODICALS.
	 */
	private static final String[] issueColumns = new String[]{
		"name",
        "periodicalId"
	};
	/**
	 * Raw map from database object to repository, filled lazily by getInstance, so equal database
	 * keys share one repository.
	 */
	private static Map instances = new HashMap();
	/**
	 * Both convertFirst and convertSecond delegate to this per-instance object.
	 */
	private RecordValidator queryBuilder = new RecordValidator();
    AccessDatabase2 database;
    /**
     * Set once by the public constructor, either to the caller's catalog or to one looked up from
     * the general format id.
     */
    Catalog settings = null;

    /**
     * Used only by getInstance; passing a null catalog makes the public constructor look one up.
     */
    private AdvertisementRepository(AccessDatabase2 database) {
        this(database, null);
    }

    /**
     * Recursive: returns a SQL fragment for one condition, null when nothing applies (FILTER, an
     * unknown field, an unhandled operator, an empty in-set), or an empty string from a COMBINED
     * node whose children produced nothing. The field title is resolved against the rubric with
     * baseId, and the field's rubric name is inserted unquoted as the column.
     */
    final String buildCondition(Condition condition, Rubric rubric, Integer baseId) {
        ConditionType type = condition.getOperator();
        if(type.equals(ConditionType.FILTER)) {
            return null;
        } else if(type.equals(ConditionType.COMBINED)) {
            // Child fragments go into a HashSet, so identical fragments appear only once and are
            // joined in hash order, not in the order of the children.
            HashSet parts = new HashSet();
            Iterator children = condition.getChildren().iterator();

            String part;
            while(children.hasNext()) {
                Condition child = (Condition)children.next();
                // Children that yield null, such as FILTER nodes or unknown fields, are dropped
                // before joining.
                if((part = this.buildCondition(child, rubric, baseId)) != null) {
                    parts.add(part);
                }
            }

            // For the "not" connector, only the first fragment the set iterator yields is used,
            // giving "(NOT (x))"; with no usable fragment the result is null.
            if(condition.getConnector().equals("not")) {
                Iterator iterator = parts.iterator();
                return iterator.hasNext() && (part = (String)iterator.next()) != null && !part.equals("")?"(NOT (" + part + "))":null;
            } else {
                // Any other connector text is inserted verbatim between fragments: parts "A = 1"
                // and "B = 2" with connector "OR" become "(A = 1 OR B = 2)", in the set's
                // iteration order.
                StringBuilder builder = new StringBuilder();
                boolean started = false;

                for(Iterator iterator = parts.iterator(); iterator.hasNext();) {
                    part = (String)iterator.next();
                    if(part != null && !part.equals("")) {
                        // The separator goes only between non-empty parts, and the opening
                        // parenthesis goes only before the first one.
                        if(started) {
                            builder.append(" ");
                            builder.append(condition.getConnector());
                            builder.append(" ");
                        } else {
                            started = true;
                            builder.append("(");
                        }
                        builder.append(part);
                    }
                }

                // The closing parenthesis is added only if something was opened, so an all-empty
                // node returns "" rather than "()"; callers therefore check for both null and "".
                if(!builder.toString().equals("")) {
                    builder.append(")");
                }

                return builder.toString();
            }
        } else {
			RubricField resolvedField;
            // The leaf's field title must resolve within this base; otherwise the method falls
            // through to null.
            if((resolvedField = rubric.findItemByTitle(condition.getField(), baseId)) != null) {
                String column = resolvedField.getRubricName();
                // DATE_BETWEEN expects two Calendars, converted to Timestamps and formatted by
                // AccessDatabase, giving "col BETWEEN from AND to", which includes both bounds in
                // SQL.
                if(type.equals(ConditionType.DATE_BETWEEN)) {
                    Calendar from = (Calendar)condition.getValues()[0];
                    Calendar to = (Calendar)condition.getValues()[1];
                    Timestamp fromTimestamp = AccessDatabase.toTimestamp(from);
                    Timestamp toTimestamp = AccessDatabase.toTimestamp(to);
                    StringBuilder builder = new StringBuilder(column);
                    builder.append(" BETWEEN ");
                    builder.append(AccessDatabase.formatDate(fromTimestamp));
                    builder.append(" AND ");
                    builder.append(AccessDatabase.formatDate(toTimestamp));
                    return builder.toString();
                }

                // In the date comparisons, an optional second value set to Boolean true turns
                // values[0] into another field's title, so the comparison is column to column;
                // otherwise values[0] must be a Calendar.
                if(type.equals(ConditionType.DATE_BIGGER)) {
                    Object value = condition.getValues()[0];
					StringBuilder builder = new StringBuilder(column);
                    builder.append(" > ");
                    boolean compareWithField = false;
                    // A missing or null second value keeps the literal-date form.
                    if(condition.getValues().length > 1 && condition.getValues()[1] != null) {
                        compareWithField = ((Boolean)condition.getValues()[1]).booleanValue();
                    }

                    if(compareWithField) {
                        // The other field is resolved with the same baseId, and its rubric name
                        // goes in unquoted.
                        builder.append(rubric.findItemByTitle(value.toString(), baseId).getRubricName());
                    } else {
                        Timestamp timestamp = AccessDatabase.toTimestamp((Calendar) value);
                        builder.append(AccessDatabase.formatDate(timestamp));
                    }

                    return builder.toString();
                }

                // Same scheme as DATE_BIGGER, using ">=".
                if(type.equals(ConditionType.DATE_BIGGER_OR_EQUAL)) {
                    Object value = condition.getValues()[0];
					StringBuilder builder = new StringBuilder(column);
                    builder.append(" >= ");
                    boolean compareWithField = false;
                    if(condition.getValues().length > 1 && condition.getValues()[1] != null) {
                        compareWithField = ((Boolean)condition.getValues()[1]).booleanValue();
                    }

                    if(compareWithField) {
                        builder.append(rubric.findItemByTitle(value.toString(), baseId).getRubricName());
                    } else {
                        Timestamp timestamp = AccessDatabase.toTimestamp((Calendar) value);
                        builder.append(AccessDatabase.formatDate(timestamp));
                    }

                    return builder.toString();
                }

                // BOOLEAN_EQUAL compares column to column only when the second value is a Boolean
                // true; a second value that is not a Boolean falls back to the literal form. The
                // literal is written as 1 or 0, so true gives "col = 1".
                if(type.equals(ConditionType.BOOLEAN_EQUAL)) {
                    StringBuilder builder = new StringBuilder(column);
                    builder.append(" = ");
                    Object value = condition.getValues()[0];
                    if(condition.getValues().length > 1 && condition.getValues()[1] != null && condition.getValues()[1] instanceof Boolean && ((Boolean)condition.getValues()[1]).booleanValue()) {
                        builder.append(rubric.findItemByTitle(value.toString(), baseId).getRubricName());
                        return builder.toString();
                    }

                    builder.append(((Boolean)value).booleanValue()?"1":"0");
                    return builder.toString();
                }

                // Same scheme as the other date comparisons, using "=".
                if(type.equals(ConditionType.DATE_EQUAL)) {
                    Object value = condition.getValues()[0];
					StringBuilder builder = new StringBuilder(column);
                    builder.append(" = ");
                    boolean compareWithField = false;
                    if(condition.getValues().length > 1 && condition.getValues()[1] != null) {
                        compareWithField = ((Boolean)condition.getValues()[1]).booleanValue();
                    }

                    if(compareWithField) {
                        builder.append(rubric.findItemByTitle(value.toString(), baseId).getRubricName());
                    } else {
                        Timestamp timestamp = AccessDatabase.toTimestamp((Calendar) value);
                        builder.append(AccessDatabase.formatDate(timestamp));
                    }

                    return builder.toString();
                }

                // values and index are shared by the three in-set branches below.
                Object[] values;
                int index;
                // Each Calendar is formatted from getTime(); an empty value array skips the branch
                // and reaches the null at the end.
                if(type.equals(ConditionType.DATE_IN_SET)) {
                    if((values = condition.getValues()).length > 0) {
                        StringBuilder builder = new StringBuilder(column);
                        builder.append(" IN (");

                        // A comma follows every element except the last: three dates give "col IN
                        // (d1, d2, d3)".
                        for(index = 0; index < values.length; ++index) {
                            builder.append(AccessDatabase.formatDate(((Calendar)values[index]).getTime()));
                            if(index < values.length - 1) {
                                builder.append(", ");
                            }
                        }

                        builder.append(")");
                        return builder.toString();
                    }
                } else {
                    // Same scheme as DATE_BIGGER, using "<".
                    if(type.equals(ConditionType.DATE_LESSER)) {
                        Object value = condition.getValues()[0];
						StringBuilder builder = new StringBuilder(column);
                        builder.append(" < ");
                        boolean compareWithField = false;
                        if(condition.getValues().length > 1 && condition.getValues()[1] != null) {
                            compareWithField = ((Boolean)condition.getValues()[1]).booleanValue();
                        }

                        if(compareWithField) {
                            builder.append(rubric.findItemByTitle(value.toString(), baseId).getRubricName());
                        } else {
                            Timestamp timestamp = AccessDatabase.toTimestamp((Calendar) value);
                            builder.append(AccessDatabase.formatDate(timestamp));
                        }

                        return builder.toString();
                    }

                    // Same scheme as DATE_BIGGER, using "<=".
                    if(type.equals(ConditionType.DATE_LESSER_OR_EQUAL)) {
                        Object value = condition.getValues()[0];
						StringBuilder builder = new StringBuilder(column);
                        builder.append(" <= ");
                        boolean compareWithField = false;
                        if(condition.getValues().length > 1 && condition.getValues()[1] != null) {
                            compareWithField = ((Boolean)condition.getValues()[1]).booleanValue();
                        }

                        if(compareWithField) {
                            builder.append(rubric.findItemByTitle(value.toString(), baseId).getRubricName());
                        } else {
                            Timestamp timestamp = AccessDatabase.toTimestamp((Calendar) value);
                            builder.append(AccessDatabase.formatDate(timestamp));
                        }

                        return builder.toString();
                    }

                    // Doubles are appended through Double.toString, so 1.5 and 3.0 give "col
                    // BETWEEN 1.5 AND 3.0", and very large values take exponent form such as
                    // 1.0E10.
                    if(type.equals(ConditionType.FLOAT_BETWEEN)) {
                        Double from;
                        from = (Double)condition.getValues()[0];
						Double to;
						to = (Double)condition.getValues()[1];
						StringBuilder builder = new StringBuilder(column);
                        builder.append(" BETWEEN ");
                        builder.append(from);
                        builder.append(" AND ");
                        builder.append(to);
                        return builder.toString();
                    }

                    // Float comparisons take a single Double from values[0]; there is no
                    // column-to-column form for them.
                    if(type.equals(ConditionType.FLOAT_BIGGER)) {
                        Double value;
                        value = (Double)condition.getValues()[0];
						StringBuilder builder = new StringBuilder(column);
                        builder.append(" > ");
                        builder.append(value);
                        return builder.toString();
                    }

                    // Same as FLOAT_BIGGER, using ">=".
                    if(type.equals(ConditionType.FLOAT_BIGGER_OR_EQUAL)) {
                        Double value;
                        value = (Double)condition.getValues()[0];
						StringBuilder builder = new StringBuilder(column);
                        builder.append(" >= ");
                        builder.append(value);
                        return builder.toString();
                    }

                    // Same as FLOAT_BIGGER, using "=".
                    if(type.equals(ConditionType.FLOAT_EQUAL)) {
                        Double value;
                        value = (Double)condition.getValues()[0];
						StringBuilder builder = new StringBuilder(column);
                        builder.append(" = ");
                        builder.append(value);
                        return builder.toString();
                    }

                    // Elements are appended through their own toString without a cast; an empty
                    // array leads to null.
                    if(type.equals(ConditionType.FLOAT_IN_SET)) {
                        if((values = condition.getValues()).length > 0) {
                            StringBuilder builder = new StringBuilder(column);
                            builder.append(" IN (");

                            for(index = 0; index < values.length; ++index) {
                                builder.append(values[index]);
                                if(index < values.length - 1) {
                                    builder.append(", ");
                                }
                            }

                            builder.append(")");
                            return builder.toString();
                        }
                    } else {
                        // Same as FLOAT_BIGGER, using "<".
                        if(type.equals(ConditionType.FLOAT_LESSER)) {
                            Double value;
                            value = (Double)condition.getValues()[0];
							StringBuilder builder = new StringBuilder(column);
                            builder.append(" < ");
                            builder.append(value);
                            return builder.toString();
                        }

                        // Same as FLOAT_BIGGER, using "<=".
                        if(type.equals(ConditionType.FLOAT_LESSER_OR_EQUAL)) {
                            Double value;
                            value = (Double)condition.getValues()[0];
							StringBuilder builder = new StringBuilder(column);
                            builder.append(" <= ");
                            builder.append(value);
                            return builder.toString();
                        }

                        // INT_BETWEEN expects two Longs: 10 and 20 give "col BETWEEN 10 AND 20".
                        if(type.equals(ConditionType.INT_BETWEEN)) {
                            Long from = (Long)condition.getValues()[0];
                            Long to = (Long)condition.getValues()[1];
                            StringBuilder builder = new StringBuilder(column);
                            builder.append(" BETWEEN ");
                            builder.append(from);
                            builder.append(" AND ");
                            builder.append(to);
                            return builder.toString();
                        }

                        // Integer comparisons cast values[0] to Long, so an Integer stored there
                        // throws ClassCastException.
                        if(type.equals(ConditionType.INT_BIGGER)) {
                            Long value;
                            value = (Long)condition.getValues()[0];
							StringBuilder builder = new StringBuilder(column);
                            builder.append(" > ");
                            builder.append(value);
                            return builder.toString();
                        }

                        // Same as INT_BIGGER, using ">=".
                        if(type.equals(ConditionType.INT_BIGGER_OR_EQUAL)) {
                            Long value;
                            value = (Long)condition.getValues()[0];
							StringBuilder builder = new StringBuilder(column);
                            builder.append(" >= ");
                            builder.append(value);
                            return builder.toString();
                        }

                        // Same as INT_BIGGER, using "=".
                        if(type.equals(ConditionType.INT_EQUAL)) {
                            Long value;
                            value = (Long)condition.getValues()[0];
							StringBuilder builder = new StringBuilder(column);
                            builder.append(" = ");
                            builder.append(value);
                            return builder.toString();
                        }

                        // Elements are appended as they are: values 1 and 2 give "col IN (1, 2)";
                        // an empty array leads to null.
                        if(type.equals(ConditionType.INT_IN_SET)) {
                            if((values = condition.getValues()).length > 0) {
                                StringBuilder builder = new StringBuilder(column);
                                builder.append(" IN (");

                                for(index = 0; index < values.length; ++index) {
                                    builder.append(values[index]);
                                    if(index < values.length - 1) {
                                        builder.append(", ");
                                    }
                                }

                                builder.append(")");
                                return builder.toString();
                            }
                        } else {
                            // Same as INT_BIGGER, using "<".
                            if(type.equals(ConditionType.INT_LESSER)) {
                                Long value;
                                value = (Long)condition.getValues()[0];
								StringBuilder builder = new StringBuilder(column);
                                builder.append(" < ");
                                builder.append(value);
                                return builder.toString();
                            }

                            // Same as INT_BIGGER, using "<=".
                            if(type.equals(ConditionType.INT_LESSER_OR_EQUAL)) {
                                Long value;
                                value = (Long)condition.getValues()[0];
								StringBuilder builder = new StringBuilder(column);
                                builder.append(" <= ");
                                builder.append(value);
                                return builder.toString();
                            }

                            // Any second value is cast to Boolean; when it is true, values[0] is a
                            // field title and the comparison is column to column.
                            if(type.equals(ConditionType.TEXT_EQUAL)) {
                                boolean compareWithField = false;
                                if(condition.getValues().length > 1) {
                                    compareWithField = ((Boolean)condition.getValues()[1]).booleanValue();
                                }

                                String text = (String)condition.getValues()[0];
                                StringBuilder builder = new StringBuilder(column);
                                builder.append(" = ");
                                if(compareWithField) {
                                    builder.append(rubric.findItemByTitle(text, baseId).getRubricName());
                                } else {
                                    // A literal text is wrapped in single quotes after
                                    // AccessDatabase.escapeQuotes has processed its quotes.
                                    builder.append("\'");
                                    builder.append(AccessDatabase.escapeQuotes(text));
                                    builder.append("\'");
                                }

                                return builder.toString();
                            }

                            // Each element's toString is escaped and quoted: "a" and "b" give "col
                            // IN ('a', 'b')".
                            if(type.equals(ConditionType.TEXT_IN_SET)) {
                                if((values = condition.getValues()).length > 0) {
                                    StringBuilder builder = new StringBuilder(column);
                                    builder.append(" IN (");

                                    for(index = 0; index < values.length; ++index) {
                                        Object value = values[index];
                                        builder.append("\'");
                                        builder.append(AccessDatabase.escapeQuotes(value.toString()));
                                        builder.append("\'");
                                        if(index < values.length - 1) {
                                            builder.append(", ");
                                        }
                                    }

                                    builder.append(")");
                                    return builder.toString();
                                }
                            } else if(type.equals(ConditionType.TEXT_LIKE)) {
                                String pattern;
                                pattern = (String)condition.getValues()[0];
								String escape = null;
                                if(condition.getValues().length > 1) {
                                    Object escapeValue;
                                    if((escapeValue = condition.getValues()[1]) != null) {
                                        escape = escapeValue.toString();
                                    }
                                }

                                StringBuilder builder = new StringBuilder(column);
                                builder.append(" LIKE \'");
                                builder.append(AccessDatabase.escapeQuotes(pattern));
                                builder.append("\'");
                                if(escape != null) {
                                    builder.append(" ESCAPE \'");
                                    builder.append(AccessDatabase.escapeQuotes(escape));
                                    builder.append("\'");
                                }

                                return builder.toString();
                            }
                        }
                    }
                }

                // Reached by an in-set with no values or by an operator that no branch handles.
                return null;
            } else {
                // Reached when the field title does not resolve in this rubric and base.
                return null;
            }
        }
    }

    /**
     * With a null catalog, the general format id from the Settings singleton is looked up through
     * the FormatRegistry for this same database.
     */
    public AdvertisementRepository(AccessDatabase2 database, Catalog settings) {
        this.database = database;
        if(settings == null) {
            int formatId = Settings.getInstance().getGeneralFormatId();
            this.settings = FormatRegistry.getInstance(this.database).getFormat(formatId);
        } else {
            this.settings = settings;
        }
    }

    /**
     * The table name is the rubric name with an "ADV_" prefix: a rubric named "CARS" maps to
     * "ADV_CARS".
     */
    static String advertisementTableName(Rubric rubric) {
        return new StringBuilder("ADV_").append(rubric.getName()).toString();
    }

    /**
     * For each PUBLICATIONS row matching the advertisement's operation id and rubric type id, this
     * reads the issue and then its periodical, and collects a Pair of periodical name and issue
     * name. On a WrappedException the stack trace is printed and the pairs gathered so far are
     * returned.
     */
    final Collection loadIssueKeys(Declaration declaration) {
        HashSet periodicals = new HashSet();
        try {
            Map filter = new HashMap();
            filter.put("advertisementId", declaration.getOperationId());
            filter.put("RUBRIC_ID", declaration.getTypeId());

            for(Iterator rows = this.database.select("PUBLICATIONS", publicationColumns, filter, null).iterator(); rows.hasNext();) {
                Map publication = (Map)rows.next();
                Integer issueId = (Integer)publication.get("issueId");
                // The assertion checks that the issue row exists only when the JVM runs with
                // assertions enabled; only the first row is used.
                List issues = this.loadIssues(issueId, issueColumns);
                assert issues.size() > 0 : "Объекта с id=" + issueId + " нет в базе";

                Map issue = (Map)issues.get(0);
                String issueName = (String)issue.get("name");
                Integer periodicalId = (Integer)issue.get("periodicalId");
                HashMap periodicalFilter = new HashMap();
                periodicalFilter.put("id", periodicalId);
                // The periodical is selected by the id found on the issue row.
                List periodicalRows = this.database.select("PERIODICALS", periodicalColumns, periodicalFilter, null);
                assert periodicalRows.size() > 0 : "Объекта с id=" + periodicalId + " нет в базе";

                // The name is taken through toString, so a non-String column value is also
                // accepted.
                String periodicalName = ((Map)periodicalRows.get(0)).get("name").toString();
                periodicals.add(new Pair(periodicalName, issueName));
            }
            // Both the normal path and the error path return the same set object.
            return periodicals;
        } catch (WrappedException e) {
            e.printStackTrace();
        }

        return periodicals;
    }

    /**
     * Selects ISSUES rows by id with the given columns, printing the stack trace and returning
     * null on a WrappedException.
     */
    private List loadIssues(Integer id, String[] columns) {
        try {
            HashMap filter = new HashMap();
            filter.put("id", id);
            return this.database.select("ISSUES", columns, filter, null);
        } catch (WrappedException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final ConversionResult convertFirst(Declaration declaration) throws FormatException {
        return this.queryBuilder.convertFirst(declaration);
    }

    /**
     * Each call returns a new PublicationIterator bound to this repository; the last argument is
     * passed as null.
     */
    @Override
    public final Iterator filter(Integer baseId, Collection conditions, Collection columns) {
        return new PublicationIterator(this, baseId, conditions, columns, null);
    }

    @Override
    public final boolean accepts(Declaration declaration) {
        // The declaration's own changed-values map is used as the filter, with BASEID added
        // temporarily, so a row must match every changed value plus the section id.
        Map values = declaration.getChangedValues();
        values.put("BASEID", declaration.getSectionId());
        Rubric rubric = declaration.getRepository();

        try {
            // Only the ID column is fetched, since just the row count matters: at least one row
            // means true.
            if(this.database.select(advertisementTableName(rubric), new String[]{"ID"}, values, null).size() <= 0) {
                return false;
            }
        } catch (WrappedException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // BASEID is removed on every path, including when the map held BASEID before the call.
            values.remove("BASEID");
        }

        return true;
    }

    @Override
    public final Declaration wrap(Declaration declaration) {
		Map values;
		// The same temporary BASEID filter as in accepts, but every column is selected so the row
		// can be rebuilt.
		values = declaration.getChangedValues();
        Integer sectionId = declaration.getSectionId();
        values.put("BASEID", sectionId);

        try {
            Rubric rubric = declaration.getRepository();
            List rows = this.database.select(advertisementTableName(rubric), null, values, null);
            // No matching row gives null; any exception in the block also gives null after
            // printing.
            if(rows.isEmpty()) {
                return null;
            } else {
                // When several rows match, only the first is used.
                Map row = (Map)rows.iterator().next();
                Integer id = (Integer)row.get("ID");
                // ID, NUM and BASEID are taken out so the remaining columns are the field values
                // passed to the new Declaration.
                row.remove("ID");
                Integer number = (Integer)row.get("NUM");
                row.remove("NUM");
                row.remove("BASEID");
                // The new declaration takes the caller's section id rather than the row's BASEID.
                Declaration result = new Declaration(row, rubric, sectionId, id, number);
                // This must run after construction, because loadIssueKeys reads the new
                // declaration's operation id and type id.
                result.addListeners(this.loadIssueKeys(result));
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            values.remove("BASEID");
        }
    }

    public static AdvertisementRepository getInstance(AccessDatabase2 database) {
        AdvertisementRepository repository;
        // The first call for a database creates the repository, with its catalog looked up at that
        // moment; later calls return that same instance.
        if((repository = (AdvertisementRepository)instances.get(database)) == null) {
            repository = new AdvertisementRepository(database);
            instances.put(database, repository);
        }

        return repository;
    }

    @Override
    public final ConversionResult convertSecond(Declaration declaration) throws FormatException {
        return this.queryBuilder.convertSecond(declaration);
    }

    // Builds the WHERE clause for a rubric's advertisement table; a missing base id counts as 0.
    String buildWhereClause(Integer baseId, Collection conditions, Rubric rubric, Integer number) {
        // Example: a null baseId, number 3 and one condition producing "PRICE > 100" give "BASEID
        // = 0 AND NUM = 3 AND (PRICE > 100)".
        StringBuilder builder = new StringBuilder();
        builder.append("BASEID = ");
        Integer effectiveBaseId = 0;
        if(baseId != null) {
            effectiveBaseId = baseId;
        }

        // The substituted base id is also used to resolve the condition fields further down.
        builder.append(effectiveBaseId);
        // NUM is constrained only when a number is given.
        if(number != null) {
            builder.append(" AND NUM = ");
            builder.append(number);
        }

        if(conditions != null) {
            for(Iterator iterator = conditions.iterator(); iterator.hasNext();) {
                Condition condition = (Condition)iterator.next();
                String clause;
                // FILTER conditions are skipped before any work; conditions that yield null or ""
                // add nothing, so the clause never gets an empty "AND ()".
                if(!condition.getOperator().equals(ConditionType.FILTER) && (clause = this.buildCondition(condition, rubric, effectiveBaseId)) != null && !clause.equals("")) {
                    // Each top-level condition is ANDed on and wrapped in its own parentheses, so
                    // an OR inside it cannot leak into the BASEID test.
                    builder.append(" AND (");
                    builder.append(clause);
                    builder.append(")");
                }
            }
        }

        return builder.toString();
    }

}
