/*
 * Stores advertisement records in one table per rubric, named "ADV_" plus the rubric name, and
 * links each advert to issues through rows in PUBLICATIONS that point into ISSUES and PERIODICALS.
 * One store is kept per database in a static map. save and replaceAdvert first run the validator's
 * first conversion; doSave then uses accepts to choose between updating a matching row (overwrite)
 * and inserting a new one, and the update paths then bring the publication links into line with
 * the advert's listeners. Most lookups match rows on the advert's changed values plus BASEID,
 * which is put into that map for the query and taken out again. buildWhereClause and
 * buildCondition turn Condition trees into SQL WHERE text for RecordIterator.
 */
package ru.bn.access;

import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.gui.Settings;
import ru.bn.e.conversion.Catalog;
import ru.bn.e.conversion.ConversionResult;
import ru.bn.e.conversion.Converter;
import ru.bn.e.conversion.ValidationState;
import ru.bn.e.b.exceptions.FormatException;
import ru.bn.e.b.exceptions.UnsavedRubricException;
import ru.bn.e.b.index.AddResult;
import ru.bn.e.b.index.AddStatus;
import ru.bn.e.b.index.Declaration;
import ru.bn.e.b.index.FieldNode;
import ru.bn.e.b.index.RecordValidator;
import ru.bn.e.b.index.Rubric;
import ru.bn.e.filter.Condition;
import ru.bn.e.filter.ConditionType;
import ru.bn.e.e.errors.WrappedException;
import ru.bn.phone.Pair;

public class AdvertStore implements Converter, RecordFilter
{
    /**
     * Performs the first and second conversion passes that convertFirst and convertSecond hand
     * straight on to it.
     */
    private RecordValidator validator = new RecordValidator();
    /**
     * Rubric catalog loaded once in the constructor. loadAdvert resolves a rubric id to its Rubric
     * through this catalog's item map.
     */
    Catalog advertKinds;
    AccessDatabase database;
    /**
     * Maps each AccessDatabase to its single AdvertStore. getInstance fills it lazily, so each
     * store is bound to one database for the life of the program.
     */
    private static Map instances = new HashMap();
    /**
     * Delegates with a null catalog. The two-argument constructor reads its catalog from the
     * registry in any case.
     */
    private AdvertStore(AccessDatabase db)
    {
        this(db, null);
    }

    /**
     * advertKinds is filled from FormatRegistry using the general format id set in Settings. Both
     * must be ready before the first getInstance call for a database.
     */
    private AdvertStore(AccessDatabase db, Catalog rubrics)
    {
        this.database = db;
        Settings instance = Settings.getInstance();
        int id = instance.getGeneralFormatId();
        this.advertKinds = FormatRegistry.getInstance(this.database).getFormat(id);
    }

    /**
     * Returns the cached store for db, or creates and caches one on first use. Later calls with
     * the same key reuse that instance and its catalog.
     */
    public static AdvertStore getInstance(AccessDatabase db)
    {
        AdvertStore result = (AdvertStore)instances.get(db);
        if (result == null)
        {
            result = new AdvertStore(db);
            instances.put(db, result);
        }
        return result;
    }

    /**
     * Reports whether the advert is already stored. It asks the rubric's table for the ID of any
     * row whose columns equal every changed value and whose BASEID equals the advert's section id.
     * Any failure during the query yields false.
     */
    @Override
    public final boolean accepts(Declaration advert)
    {
        Map fields = advert.getChangedValues();
        fields.put("BASEID", advert.getSectionId());
        Rubric format = advert.getRepository();
        List result;
        try
        {
            result = database.select(tableName(format),
                                           new String[]{"ID"}, fields, null);
            // An empty result means no stored row carries these values in this section.
            if (result.size() <= 0)
            {

                return false;
            }
        }
        catch(WrappedException ex)
        {
            ex.printStackTrace();
            return false;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return false;
        }
        finally
        {
            // Runs on success and on every failure path, so the BASEID key added above never stays
            // in the map handed back by getChangedValues.
            fields.remove("BASEID");
        }
        return true;
    }

    /**
     * Finds the stored row matching the advert's changed values in its section and rebuilds a
     * Declaration from it. Returns null when nothing matches or any step throws.
     */
    @Override
    public final Declaration wrap(Declaration advert)
    {
        Map fields = advert.getChangedValues();
        Integer sectionId = advert.getSectionId();
        fields.put("BASEID", sectionId);
        try
        {
            Rubric format = advert.getRepository();
            List result;
            // Passing null for the columns fetches whole rows, so the rebuilt Declaration gets
            // every stored field and not only ID.
            result = database.select(tableName(format), null, fields, null);
            if (result.isEmpty())
            {
                return null;
            }
            // When several rows match, only the first one returned is used.
            Iterator iter = result.iterator();
            Map matching = (Map)iter.next();
            Integer advertId = (Integer)matching.get("ID");
            // ID, NUM and BASEID are taken out of the row because they travel as constructor
            // arguments. The columns left over become the field values.
            matching.remove("ID");
            Integer parentId = (Integer)matching.get("NUM");
            matching.remove("NUM");
            matching.remove("BASEID");
            Declaration response = new Declaration(matching, format,
                                                         sectionId, advertId,
                                                         parentId);
            // Publication keys are looked up with the loaded advert's own operation id and type
            // id, so the listeners reflect what is stored for that row.
            response.addListeners(loadPublicationKeys(response));
            return response;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
        finally
        {
            fields.remove("BASEID");
        }
    }

    @Override
    public final ConversionResult convertFirst(Declaration unfinished)
        throws FormatException 
    {
        return validator.convertFirst(unfinished);
    }

    @Override
    public final ConversionResult convertSecond(Declaration unfinished)
        throws FormatException 
    {
        return validator.convertSecond(unfinished);
    }

    /**
     * Validates first, then stores. MAY_BE_CORRECTED saves the corrected copy built by
     * collectFieldValues, GOOD saves the advert as given, and any other state returns FAILED
     * carrying the conversion result. Every checked exception is turned into a FAILED result that
     * carries the exception, so callers never see a throw.
     */
    public final AddResult save(Declaration advert, boolean overwrite)
    {
        try
        {
            ConversionResult firstConversion = convertFirst(advert);
            Declaration modifiedAdvert;
            if (firstConversion.getState().equals(
                    ValidationState.MAY_BE_CORRECTED))
            {
                // The corrected copy is the one that gets saved. The original advert passed in is
                // not what reaches the database on this path.
                modifiedAdvert = ConversionResult.collectFieldValues(
                                       firstConversion, advert);
                return doSave(modifiedAdvert, overwrite);
            }
            if (firstConversion.getState().equals(ValidationState.GOOD))
            {
                return doSave(advert, overwrite);
            }
            return new AddResult(AddStatus.FAILED, firstConversion);
        }
        catch(FormatException ex)
        {
            ex.printStackTrace();
            return new AddResult(AddStatus.FAILED, ex);
        }
        catch(UnsavedRubricException ex)
        {
            ex.printStackTrace();
            return new AddResult(AddStatus.FAILED, ex);
        }
        catch(NoSuchMethodException ex)
        {
            ex.printStackTrace();
            return new AddResult(AddStatus.FAILED, ex);
        }
        catch(InstantiationException ex)
        {
            ex.printStackTrace();
            return new AddResult(AddStatus.FAILED, ex);
        }
        catch(IllegalAccessException ex)
        {
            ex.printStackTrace();
            return new AddResult(AddStatus.FAILED, ex);
        }
        catch(InvocationTargetException ex)
        {
            ex.printStackTrace();
            return new AddResult(AddStatus.FAILED, ex);
        }
    }

    /**
     * Same update-or-insert choice as save but without the conversion step. Only
     * UnsavedRubricException can come out of doSave, and it becomes a FAILED result.
     */
    public final AddResult saveSafely(Declaration advert, boolean overwrite)
    {
        try
        {
            return doSave(advert, overwrite);
        }
        catch(UnsavedRubricException fe)
        {
            fe.printStackTrace();
            return new AddResult(AddStatus.FAILED, fe);
        }
    }

    /**
     * Deletes the advert's PUBLICATIONS links, matched by operation id and rubric type id, and
     * then its row in the rubric table.
     */
    public final void delete(Declaration nullifiedAdvert) {

        Map fields = new HashMap();
        fields.put("advertisementId", nullifiedAdvert.getOperationId());
        fields.put("RUBRIC_ID", nullifiedAdvert.getTypeId());
        this.database.delete2("PUBLICATIONS", fields);
        // The row delete matches on field values plus BASEID, not on ID. Every row in the section
        // with identical changed values is a candidate.
        fields = nullifiedAdvert.getChangedValues();
        fields.put("BASEID", nullifiedAdvert.getSectionId());
        this.database.delete2(tableName(nullifiedAdvert.getRepository()), fields);
        fields.remove("BASEID");
    }

    /**
     * Loads an advert by row ID from the table of the rubric registered under rubricId. rubricId
     * must be a key in advertKinds, because tableName dereferences the rubric. Returns null when
     * no row has that ID, when BASEID is not numeric, or when the query fails.
     */
    public final Declaration loadAdvert(int advertId, int rubricId)
    throws NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException
    {
        Rubric format = (Rubric)advertKinds.getItemMap().get(rubricId);
        String tableName = tableName(format);
        HashMap selection = new HashMap();
        selection.put("ID", Integer.valueOf(advertId));
        try
        {
            // Selecting on ID alone means the first row is the only one expected.
            List list = database.select(tableName, null, selection, null);
            if (list.size() <= 0)
            {
                return null;
            }
            Map values = (Map)list.get(0);
            try
            {
                int baseId = parseBaseId(values);
                // Only BASEID is removed here. ID and NUM stay in the values map handed to the
                // Declaration and are also passed separately.
                values.remove("BASEID");
                Integer parentId = (Integer)values.get("NUM");
                Integer id = (Integer)values.get("ID");
                Declaration response = new Declaration(values, format,
                                                            Integer.valueOf(baseId),
                                                            id,
                                                            parentId);
                response.addListeners(loadPublicationKeys(response));
                return response;
            }
            catch(NumberFormatException ex)
            {
                ex.printStackTrace();
                return null;
            }
        }
        catch(WrappedException ex)
        {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Reads BASEID through toString so both a stored Integer and a numeric string work; for
     * example Integer 7 becomes "7" and then 7. The row must contain BASEID, and a value such as
     * "7a" throws NumberFormatException.
     */
    private static int parseBaseId(Map values)
    {
        String baseIdString = values.get("BASEID").toString();
        int base = Integer.parseInt(baseIdString);
        return base;
    }

    /**
     * Goes straight to overwrite with no validation and no accepts check. A row matching the
     * advert's changed values must already exist in its section. makeCopy is passed on as
     * overwrite's overwrite flag.
     */
    public final AddResult saveOverwrite(Declaration toAdd,
                                               boolean makeCopy)
    {
        try
        {
            return overwrite(toAdd, makeCopy, false);
        }
        catch(UnsavedRubricException fe)
        {
            fe.printStackTrace();
            return new AddResult(AddStatus.FAILED, fe);
        }
    }

    /**
     * Always adds a new row without looking for an existing match. An insert failure comes back as
     * a FAILED result instead of an exception.
     */
    public final AddResult insertSafely(Declaration toAdd)
    {
        try
        {
            return insert(toAdd);
        }
        catch(UnsavedRubricException fe)
        {
            fe.printStackTrace();
            return new AddResult(AddStatus.FAILED, fe);
        }
    }

    /**
     * Replaces a stored advert with new content. Only newAdvert is run through the first
     * conversion, and the same state handling as save decides whether the corrected copy, the
     * original, or nothing goes on to replaceChecked.
     */
    public final AddResult replaceAdvert(Declaration oldAdvert,
                                               Declaration newAdvert)
    {
        try
        {
            ConversionResult firstConversion = convertFirst(newAdvert);
            Declaration modifiedAdvert;
            if (firstConversion.getState().equals(
                    ValidationState.MAY_BE_CORRECTED))
            {
                modifiedAdvert = ConversionResult.collectFieldValues(
                                       firstConversion, newAdvert);
                return replaceChecked(oldAdvert, modifiedAdvert);
            }
            if (firstConversion.getState().equals(ValidationState.GOOD))
            {
                return replaceChecked(oldAdvert, newAdvert);
            }
            return new AddResult(AddStatus.FAILED, firstConversion);
        }
        catch(FormatException ex)
        {
            ex.printStackTrace();
            return new AddResult(AddStatus.FAILED, ex);
        }
        catch(UnsavedRubricException ex)
        {
            ex.printStackTrace();
            return new AddResult(AddStatus.FAILED, ex);
        }
        catch(NoSuchMethodException ex)
        {
            ex.printStackTrace();
            return new AddResult(AddStatus.FAILED, ex);
        }
        catch(InstantiationException ex)
        {
            ex.printStackTrace();
            return new AddResult(AddStatus.FAILED, ex);
        }
        catch(IllegalAccessException ex)
        {
            ex.printStackTrace();
            return new AddResult(AddStatus.FAILED, ex);
        }
        catch(InvocationTargetException ex)
        {
            ex.printStackTrace();
            return new AddResult(AddStatus.FAILED, ex);
        }
    }

    /**
     * Returns a lazy iterator over matching adverts. The null argument means no row limit.
     */
    @Override
    public final Iterator filter(Integer baseId, Collection rubrics,
                                       Collection conditions)
    {
        return new RecordIterator(this, baseId, rubrics, conditions, null);
    }

    /**
     * Same as filter, but limit is passed to RecordIterator to cap the rows it returns.
     */
    public final Iterator iterateAdverts(Integer baseId, Collection rubrics,
                                               Collection conditions,
                                               Integer limit)
    {
        return new RecordIterator(this, baseId, rubrics, conditions,
                                        limit);
    }

    // Собирает условие WHERE для выборки объявлений раздела.
    final String buildWhereClause(Integer baseId, Collection conditions,
                                        Rubric rubric, Integer number)
    {
        // Builds text such as "BASEID = 0 AND NUM = 5 AND (X = 2)" for a null baseId, number 5 and
        // one INT_EQUAL condition on field X with value 2. Each condition is bracketed and joined
        // with AND.
        StringBuilder clause = new StringBuilder();
        clause.append("BASEID = ");
        // A null baseId becomes 0. The same value is used both in the clause and when
        // buildCondition resolves field titles.
        Integer base = Integer.valueOf(0);
        if (baseId != null)
        {
            base = baseId;
        }
        clause.append(base);
        if (number != null)
        {
            clause.append(" AND NUM = ");
            clause.append(number);
        }
        if (conditions != null)
        {
            for (Iterator iter = conditions.iterator(); iter.hasNext();)
            {
                Condition condition = (Condition)iter.next();
                // FILTER conditions produce no SQL here; buildCondition also returns null for
                // them.
                if (condition.getOperator().equals(ConditionType.FILTER))
                {
                    continue;
                }
                String text = buildCondition(condition, rubric, base);
                // Null or empty fragments are dropped. This covers unknown fields and empty IN
                // sets, so no "AND ()" is ever added.
                if (text != null && !text.equals(""))
                {
                    clause.append(" AND (");
                    clause.append(text);
                    clause.append(")");
                }
            }
        }
        return clause.toString();
    }

    /**
     * Turns a Declaration into a column-to-text map for insert or update. Each item in the
     * rubric's getFlatItems(1) list that has a field on the advert adds one entry, and BASEID, ID
     * and NUM are then set from the section, operation and parent ids. The reflective checked
     * exceptions go back to the callers, which turn them into UnsavedRubricException.
     */
    @SuppressWarnings("nls")
    private static Map toRecordMap(Declaration replacement)
    throws NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException
    {
        Rubric format = replacement.getRepository();
        Map result = new HashMap();
        Rubric generalRubric = format;
        List rubrics = generalRubric.getFlatItems(1);
        Iterator iter = rubrics.iterator();
        while (iter.hasNext())
        {
            // Every item in the flattened list must be a RubricField, or this cast throws.
            RubricField rubric = (RubricField)iter.next();
            FieldNode fieldData;
            String rubricName = rubric.getRubricName();
            fieldData = replacement.getFieldByName(rubricName);
            // A rubric field the advert does not carry adds no key to the map.
            if (fieldData != null)
                result.put(rubricName, fieldData.getTextValue());
        }
        // These three puts come after the field loop, so they win over any rubric field that
        // happens to use the same column name.
        result.put("BASEID", replacement.getSectionId());
        result.put("ID", replacement.getOperationId());
        result.put("NUM", replacement.getParentId());
        return result;
    }
    /**
     * Updates when accepts finds a stored row with the same changed values in the section, and
     * inserts otherwise. overwrite runs the same query again to fetch that row.
     */
    private AddResult doSave(Declaration advert, boolean overwrite)
        throws UnsavedRubricException 
    {
        if (accepts(advert))
        {
            return overwrite(advert, overwrite, false);
        }
        else
        {
            return insert(advert);
        }
    }

    /**
     * Updates the stored row that matches the advert's changed values and returns both the new
     * advert and a Declaration holding the row's previous values. A matching row must exist,
     * because the first iterator step is not guarded; doSave ensures this through accepts. The
     * status is OVERWRITED when overwrite is true and UPDATED otherwise. Every checked failure is
     * rethrown as UnsavedRubricException naming the advert.
     */
    private AddResult overwrite(Declaration overwriter,
                                      boolean overwrite,
                                      boolean hiding)
        throws UnsavedRubricException 
    {
        try
        {
            Rubric rubric;
            Map changedFields = overwriter.getChangedValues();
            changedFields.put("BASEID", overwriter.getSectionId());
            rubric = overwriter.getRepository();
            List selection = database.select(tableName(rubric), null,
           changedFields, null);
            // BASEID comes out straight after the query, so the advert's changed-values map is
            // back to plain field values before toRecordMap runs.
            changedFields.remove("BASEID");
            Iterator iter = selection.iterator();
            Map map = (Map)iter.next();
            // The advert takes on the stored row's ID. The update below, and the later publication
            // sync, then target that row.
            overwriter.setOperationId((Integer)map.get("ID"));
            Integer parentId = (Integer)map.get("NUM");
            // A null NUM keeps the advert's current parent id instead of clearing it.
            if (parentId != null)
            {
                overwriter.setParentId(parentId);
            }
            Map modifiedValues = toRecordMap(overwriter);
            boolean updateResult;
            // A nonzero count from update counts as success. Zero rows updated leads to the
            // exception below.
            updateResult = database.update(tableName(
                                                 overwriter.getRepository()),
                                               overwriter.getOperationId(),
                                               modifiedValues) != 0;
            // Runs before the update result is checked, so the links are synced even when the row
            // update reports zero rows. With overwrite true, stored links the advert no longer
            // lists are deleted.
            syncPublications(overwriter, overwrite);
            if (!updateResult)
            {
                throw new UnsavedRubricException(overwriter);
            }
            else
            {
                // map still holds the row as read before the update. The Declaration built from it
                // describes the old values that were replaced.
                int baseId = parseBaseId(map);
                map.remove("BASEID");
                Integer operationId = (Integer)map.get("ID");
                map.remove("ID");
                Integer num = (Integer)map.get("NUM");
                map.remove("NUM");
                Declaration overwritten = new Declaration(map,
                                                               overwriter.getRepository(),
                                                               Integer.valueOf(baseId),
                                                               operationId,
                                                               num);
                if (overwrite)
                {
                    return new AddResult(AddStatus.OVERWRITED, overwriter,
                                               overwritten);
                }
                else
                {
                    return new AddResult(AddStatus.UPDATED, overwriter,
                                               overwritten);
                }
            }
        }
        catch(NoSuchMethodException ex)
        {
            ex.printStackTrace();
            throw new UnsavedRubricException(overwriter);
        }
        catch(InstantiationException ex)
        {
            ex.printStackTrace();
            throw new UnsavedRubricException(overwriter);
        }
        catch(IllegalAccessException ex)
        {
            ex.printStackTrace();
            throw new UnsavedRubricException(overwriter);
        }
        catch(InvocationTargetException ex)
        {
            ex.printStackTrace();
            throw new UnsavedRubricException(overwriter);
        }
        catch(WrappedException ex)
        {
            ex.printStackTrace();
            throw new UnsavedRubricException(overwriter);
        }
    }

    /**
     * Writes replacer's content into the already selected row matching and returns UPDATED with
     * the old row's values. Links are always merged, never pruned.
     */
    private AddResult updateMatched(Declaration replacer, Map matching,
                                          boolean overwrite, boolean hiding)
        throws UnsavedRubricException 
    {
        // The row to update is identified by the matched row's ID, not by any id replacer carried
        // before.
        replacer.setOperationId((Integer)matching.get("ID"));
        try
        {
            Map modifiedValues = toRecordMap(replacer);
            boolean updateResult;
            updateResult = database.update(tableName(
                                                 replacer.getRepository()),
                                               replacer.getOperationId(),
                                               modifiedValues) != 0;
            syncPublications(replacer, false);
            if (!updateResult)
            {
                throw new UnsavedRubricException(replacer);
            }
            // Only BASEID is removed from matching. ID and NUM stay among the field values of the
            // returned Declaration as well as being passed separately.
            int baseId = parseBaseId(matching);
            matching.remove("BASEID");
            Integer operationId = (Integer)matching.get("ID");
            Integer num = (Integer)matching.get("NUM");
            Declaration replaced = new Declaration(matching,
                                                        replacer.getRepository(),
                                                        Integer.valueOf(baseId),
                                                        operationId,
                                                        num);
            return new AddResult(AddStatus.UPDATED, replacer, replaced);
        }
        catch(NoSuchMethodException ex)
        {
            ex.printStackTrace();
            throw new UnsavedRubricException(replacer);
        }
        catch(InstantiationException ex)
        {
            ex.printStackTrace();
            throw new UnsavedRubricException(replacer);
        }
        catch(IllegalAccessException ex)
        {
            ex.printStackTrace();
            throw new UnsavedRubricException(replacer);
        }
        catch(InvocationTargetException ex)
        {
            ex.printStackTrace();
            throw new UnsavedRubricException(replacer);
        }
    }

    /**
     * Adds the advert as a new row with the next free ID for its rubric table. A parent id of 0
     * means the advert has no NUM yet, so one past the current maximum is assigned. No
     * PUBLICATIONS links are written on this path, unlike the update paths.
     */
    private AddResult insert(Declaration toAdd)
        throws UnsavedRubricException 
    {
        // The id is assigned to toAdd before the insert runs, so toAdd keeps it even if the insert
        // then fails.
        Integer operationId = database.nextId(tableName(toAdd.getRepository()));
        toAdd.setOperationId(operationId);
        String tableName = tableName(toAdd.getRepository());
        // getParentId must not be null, because intValue is called on it directly.
        if (toAdd.getParentId().intValue() == 0)
        {
            Integer number;
            try
            {
                // For example, a largest stored NUM of 41 gives the new advert NUM 42.
                number = Integer.valueOf(
                    database.queryMaxId(tableName, "NUM") + 1);
            }
            catch(SQLException ex)
            {
                ex.printStackTrace();
                // If the maximum cannot be read, numbering falls back to 1.
                number = Integer.valueOf(1);
            }
            toAdd.setParentId(number);
        }
        try
        {
            Map values = toRecordMap(toAdd);
            // insert2 must report at least one affected row. Zero is treated as a failed save.
            boolean result = database.insert2(tableName, values) != 0;
            if (!result)
            {
                throw new UnsavedRubricException(toAdd);
            }
        }
        catch(NoSuchMethodException ex)
        {
            throw new UnsavedRubricException(toAdd);
        }
        catch(InstantiationException ex)
        {
            throw new UnsavedRubricException(toAdd);
        }
        catch(IllegalAccessException ex)
        {
            throw new UnsavedRubricException(toAdd);
        }
        catch(InvocationTargetException ex)
        {
            throw new UnsavedRubricException(toAdd);
        }
         return new AddResult(AddStatus.ADDED, toAdd);
    }

    /**
     * Locates the stored row of overwriter, refuses when preplacer's values already belong to some
     * other stored row in preplacer's section, and then updates the located row with preplacer
     * through updateMatched. No match for overwriter raises UnsavedRubricException naming
     * overwriter.
     */
    private AddResult replaceChecked(Declaration overwriter,
                                           Declaration preplacer)
        throws UnsavedRubricException 
    {
        Map changedPreplacerFields;
        List selection;
        try
        {
            Map changedOverwriterFields = overwriter.getChangedValues();
            changedOverwriterFields.put("BASEID", overwriter.getSectionId());
            Rubric rubric = overwriter.getRepository();
            selection = database.select(tableName(rubric), null,
                                              changedOverwriterFields, null);
            changedOverwriterFields.remove("BASEID");
            if (selection.size() <= 0)
            {
                throw new UnsavedRubricException(overwriter);
            }
            // Checked only when assertions are enabled. Without them, extra duplicates are ignored
            // and the first row is updated.
            assert selection.size() == 1 : duplicateCountMessage(overwriter, selection);
            try
            {
                changedPreplacerFields = preplacer.getChangedValues();
                changedPreplacerFields.put("BASEID", preplacer.getSectionId());
               rubric = preplacer.getRepository();
                List targets = database.select(tableName(rubric), null,
                                                     changedPreplacerFields,
                                                     null);
               changedPreplacerFields.remove("BASEID");
                // Both maps have had BASEID removed at this point, so only field values are
                // compared. Saving an advert with unchanged values finds its own row but passes
                // because the maps are equal. Taking values that already belong to a different
                // advert is refused.
                if (targets.size() > 0 &&
                        !changedPreplacerFields.equals(
                        changedOverwriterFields))
                {
                    throw new UnsavedRubricException(preplacer);
                }
            }
            catch(UnsavedRubricException fe)
            {
                // Rethrown as is, so the conflict reaches the caller naming preplacer and not
                // overwriter.
                throw fe;
            }
        }
        catch(WrappedException ex)
        {
            // Any query failure becomes UnsavedRubricException wrapping the original exception.
            ex.printStackTrace();
            throw new UnsavedRubricException(ex);
        }
        // The first row found for overwriter is the one overwritten with preplacer's content.
        return updateMatched(preplacer, (Map)selection.get(0), false, true);
    }

    /**
     * Builds the assertion text: a warning with the number of matching rows, a CRLF, then the
     * advert's string form.
     */
    private static String duplicateCountMessage(Declaration overwriter, List selection)
    {
        return "Внимание! Вхождений аналогичных объявлений в базу: " +
            selection.size() + "\r\n" + overwriter;
    }

    /**
     * Every advert query builds its table name here; for example, a rubric named CARS maps to
     * ADV_CARS.
     */
    static String tableName(Rubric format)
    {
        return "ADV_" + format.getName(); 
    }

    /**
     * Recursively turns one Condition into a SQL fragment for buildWhereClause. FILTER gives null.
     * COMBINED joins its children's fragments with the condition's connector, or negates one
     * fragment for "not". Any other operator resolves the condition's field by title within baseId
     * and renders a comparison. An unknown field, or an operator not matched below, returns null,
     * and callers drop null fragments.
     */
    @SuppressWarnings("nls")
    final String buildCondition(Condition condition, Rubric rubricManager,
                                        Integer baseId)
    {
        final ConditionType operator = condition.getOperator();
        if (operator.equals(ConditionType.FILTER))
        {
            return null;
        }
        else if (operator.equals(ConditionType.COMBINED))
        {
            // Child fragments go into a HashSet, so identical fragments appear once and their
            // order follows the set, not the order of the children.
            final Collection displays = new HashSet();
            final Collection codes = condition.getChildren();
            for (Iterator iter = codes.iterator(); iter.hasNext();)
            {
                Condition element = (Condition)iter.next();
                String display = buildCondition(element, rubricManager,
                                                      baseId);
                if (display != null)
                {
                    displays.add(display);
                }
            }
            final String connector = condition.getConnector();
            // The connector must not be null; it is compared with "not" and otherwise written
            // between fragments as given.
            if (connector.equals("not"))
            {
                // Only one fragment is wrapped in NOT. With several distinct children, the one
                // taken is whichever the set yields first.
                Iterator iter = displays.iterator();
                if (!iter.hasNext())
                    return null;
                String entry = (String)iter.next();
                if (entry == null || entry.equals(""))
                    return null;
                return "(NOT (" + entry + "))";
            }
            else
            {
                // For example, fragments "A = 1" and "B = 2" with connector "or" give "(A = 1 or B
                // = 2)", possibly in the other order. Empty fragments are skipped and do not
                // affect the placement of the connector.
                final StringBuilder buffer = new StringBuilder();
                boolean isFirst = true;
                for (Iterator iter = displays.iterator(); iter.hasNext();)
                {
                    Object element = iter.next();
                    String text = (String)element;
                    if (text == null || text.equals(""))
                    {
                        continue;
                    }
                    if (!isFirst)
                    {
                        buffer.append(" ");
                        buffer.append(condition.getConnector());
                        buffer.append(" ");
                    }
                    else
                    {
                        isFirst = false;
                        buffer.append("(");
                    }
                    buffer.append(text);
                }
                // The closing parenthesis is added only when an opening one was written. No usable
                // children gives "", which buildWhereClause then skips.
                if (!buffer.toString().equals(""))
                    buffer.append(")");
                return buffer.toString();
            }
        }
        else
        {
            // A condition whose field title names no field in the rubric for this base resolves to
            // null and ends at the final return null.
            RubricField rubric = rubricManager.findItemByTitle(
                condition.getField(), baseId);
            if (rubric != null)
            {
                String rubricName = rubric.getRubricName(); 
                // Both bounds must be Calendar values at indexes 0 and 1. Each is converted to a
                // Timestamp and written in AccessDatabase's date format around BETWEEN.
                if (operator.equals(ConditionType.DATE_BETWEEN))
                {
                    Calendar lesserBound = (Calendar)condition
                    .getValues()[0];
                    Calendar biggerBound = (Calendar)condition
                    .getValues()[1];
                    final Timestamp lesserTs = AccessDatabase
                        .toTimestamp(lesserBound);
                    final Timestamp biggerTs = AccessDatabase
                        .toTimestamp(biggerBound);
                    // SQL означает условие между двумя значениями на
                    // примере, например:
                    // b BETWEEN 2008.12.12 AND 2080.12.12 
                    StringBuilder textFormatter = new StringBuilder(
                        rubricName);
                    textFormatter.append(" BETWEEN ");
                    textFormatter.append(
                        AccessDatabase.formatDate(lesserTs));
                    textFormatter.append(" AND ");
                    textFormatter.append(
                        AccessDatabase.formatDate(biggerTs));
                    return textFormatter.toString();
                }
                else if (operator.equals(ConditionType.DATE_BIGGER))
                {
                    // When values[1] is Boolean true, values[0] is the title of another field and
                    // the column is compared with that column, as in "A > B". Otherwise values[0]
                    // must be a Calendar written as a date.
                    Object theBoundValue = condition.getValues()[0];
                    // SQL означает больше на примере, например:
                    // b > 2008.12.12
                    StringBuilder textFormatter = new StringBuilder(rubricName);
                    textFormatter.append(" > ");
                    boolean isRubricValue = false;
                    // The second value is optional; when it is absent or null, the bound is a
                    // literal date.
                    if (condition.getValues().length > 1 &&
                    condition.getValues()[1] != null)
                    {
                        isRubricValue = (Boolean)condition
                        .getValues()[1];
                    }
                    if (isRubricValue)
                    {
                        // The title in values[0] must name a field, because the lookup result is
                        // dereferenced with no null check.
                        textFormatter.append(rubricManager.findItemByTitle(
                            theBoundValue.toString(), baseId).getRubricName());
                    }
                    else
                    {
                        textFormatter.append(AccessDatabase.formatDate(
                            AccessDatabase.toTimestamp((Calendar) theBoundValue)));
                    }
                    return textFormatter.toString();
                }
                else if (operator.equals(ConditionType.DATE_BIGGER_OR_EQUAL))
                {
                    // Same shape as DATE_BIGGER with ">=": a literal Calendar date, or another
                    // field's column when values[1] is Boolean true.
                    Object theBoundValue = condition.getValues()[0];
                    // SQL означает больше или равно на примере, например:
                    // b >= 2008.12.12
                    StringBuilder textFormatter = new StringBuilder(rubricName);
                    textFormatter.append(" >= ");
                    boolean isRubricValue = false;
                    if (condition.getValues().length > 1 &&
                    condition.getValues()[1] != null)
                    {
                        isRubricValue = (Boolean)condition
                        .getValues()[1];
                    }
                    if (isRubricValue)
                    {
                        textFormatter.append(rubricManager.findItemByTitle(
                            theBoundValue.toString(), baseId).getRubricName());
                    }
                    else
                    {
                        textFormatter.append(AccessDatabase.formatDate(
                            AccessDatabase.toTimestamp((Calendar) theBoundValue)));
                    }
                    return textFormatter.toString();
                }
                else if (operator.equals(ConditionType.BOOLEAN_EQUAL))
                {
                    // Compares with a literal 1 or 0, as in "X = 1" for true. When values[1] is
                    // Boolean true, it compares with another field's column instead.
                    final StringBuilder textFormatter = new StringBuilder(
                        rubricName);
                    textFormatter.append(" = ");
                    Object theValue = condition.getValues()[0];
                    // The flag counts only when it is an actual Boolean TRUE. Any other second
                    // value falls back to the literal branch, where values[0] must be a Boolean.
                    if (condition.getValues().length > 1 && condition.getValues()[1] != null && condition
                        .getValues()[1] instanceof Boolean && Boolean.TRUE.equals(condition
                            .getValues()[1]))
                    {
                        RubricField equalRubric = rubricManager.findItemByTitle(
                            theValue.toString(), baseId);
                        textFormatter.append(equalRubric.getRubricName());
                    }
                    else
                    {
                        Boolean b = (Boolean) theValue;
                        if (b.booleanValue())
                        {
                            textFormatter.append("1");
                    }
                    else
                    {
                            textFormatter.append("0");
                        }
                    }
                    return textFormatter.toString();
                }
                
                else if (operator.equals(ConditionType.DATE_EQUAL))
                {
                    // Equality against a formatted date, or against another field's column when
                    // values[1] is Boolean true.
                    Object theBoundValue = condition.getValues()[0];
                    // SQL означает равенство на примере, например:
                    // b = 2008.12.12
                    StringBuilder textFormatter = new StringBuilder(rubricName);
                    textFormatter.append(" = ");
                    boolean isRubricValue = false;
                    if (condition.getValues().length > 1 &&
                    condition.getValues()[1] != null)
                    {
                        isRubricValue = (Boolean)condition
                        .getValues()[1];
                    }
                    if (isRubricValue)
                    {
                        textFormatter.append(rubricManager.findItemByTitle(
                            theBoundValue.toString(), baseId).getRubricName());
                    }
                    else
                    {
                        textFormatter.append(AccessDatabase.formatDate(
                            AccessDatabase.toTimestamp((Calendar) theBoundValue)));
                    }
                    return textFormatter.toString();
                }
                else if (operator.equals(ConditionType.DATE_IN_SET))
                {
                    // Every value must be a Calendar. An empty value array gives null rather than
                    // an empty "IN ()".
                    final Object[] values = condition.getValues();
                    if (values.length > 0)
                    {
                        final StringBuilder textFormatter = new StringBuilder(
                                rubricName);
                        // SQL означает нахождение единиц внутри следующего
                        // множества:
                        // b IN (cbr, toyota, infiniti)
                        textFormatter.append(" IN (");
                        for (int index = 0; index < values.length; index++)
                        {
                            Object value = values[index];
                            Calendar cal = (Calendar)value;
                            // Unlike the other date branches, the date is passed as cal.getTime()
                            // and not through toTimestamp.
                            textFormatter.append(AccessDatabase.formatDate(
                                cal.getTime()));
                            if (index < values.length - 1)
                            {
                                textFormatter.append(", ");
                            }
                        }
                        textFormatter.append(")");
                        return textFormatter.toString();
                    }
                    return null;
                }
                else if (operator.equals(ConditionType.DATE_LESSER))
                {
                    // Strictly-less comparison built the same way as the other single-bound date
                    // cases.
                    Object theBoundValue = condition.getValues()[0];
                    //SQL означает меньше на примере, например:
                    // b < 2008.12.12
                    StringBuilder textFormatter = new StringBuilder(rubricName);
                    textFormatter.append(" < ");
                    boolean isRubricValue = false;
                    if (condition.getValues().length > 1 &&
                    condition.getValues()[1] != null)
                    {
                        isRubricValue = (Boolean)condition
                        .getValues()[1];
                    }
                    if (isRubricValue)
                    {
                        textFormatter.append(rubricManager.findItemByTitle(
                            theBoundValue.toString(), baseId).getRubricName());
                    }
                    else
                    {
                        textFormatter.append(AccessDatabase.formatDate(
                            AccessDatabase.toTimestamp((Calendar) theBoundValue)));
                    }
                    return textFormatter.toString();
                }
                else if (operator.equals(ConditionType.
                    DATE_LESSER_OR_EQUAL))
                {
                    // "<=" comparison built the same way as the other single-bound date cases.
                    Object theBoundValue = condition.getValues()[0];
                    //SQL означает меньше или равно на примере, например:
                    // b <= 2008.12.12
                    StringBuilder textFormatter = new StringBuilder(rubricName);
                    textFormatter.append(" <= ");
                    boolean isRubricValue = false;
                    if (condition.getValues().length > 1 &&
                    condition.getValues()[1] != null)
                    {
                        isRubricValue = (Boolean)condition
                        .getValues()[1];
                    }
                    if (isRubricValue)
                    {
                        textFormatter.append(rubricManager.findItemByTitle(
                            theBoundValue.toString(), baseId).getRubricName());
                    }
                    else
                    {
                        textFormatter.append(AccessDatabase.formatDate(
                            AccessDatabase.toTimestamp((Calendar) theBoundValue)));
                    }
                    return textFormatter.toString();
                }
                else if (operator.equals(ConditionType.FLOAT_BETWEEN))
                {
                    // Bounds must be Double and are written with Double.toString. Magnitudes of
                    // 10^7 or more therefore appear in E notation, such as 1.0E7.
                    Double lesserBound = (Double)condition.getValues()[0];
                    Double biggerBound = (Double)condition.getValues()[1];
                    // SQL  означает условие между двумя значениями на
                    // примере, например:
                    // b BETWEEN 2.5 AND 10.0
                    final StringBuilder textFormatter = new StringBuilder(
                        rubricName);
                    textFormatter.append(" BETWEEN ");
                    textFormatter.append(lesserBound);
                    textFormatter.append(" AND ");
                    textFormatter.append(biggerBound);
                    return textFormatter.toString();
                }
                else if (operator.equals(ConditionType.FLOAT_BIGGER))
                {
                    // values[0] must be a Double, which is appended after " > " through its
                    // toString form.
                    Double bound = (Double)condition.getValues()[0];
                    // SQL означает больше на примере, например:
                    // b > 2.5
                    final StringBuilder textFormatter = new StringBuilder(
                            rubricName);
                    textFormatter.append(" > ");
                    textFormatter.append(bound);
                    return textFormatter.toString();
                }
                else if (operator
                        .equals(ConditionType.FLOAT_BIGGER_OR_EQUAL))
                {
                    Double bound = (Double)condition.getValues()[0];
                    // SQL означает больше или равно на примере, например:
                    // b >= 2.5
                    final StringBuilder textFormatter = new StringBuilder(
                            rubricName);
                    textFormatter.append(" >= ");
                    textFormatter.append(bound);
                    return textFormatter.toString();
                }
                else if (operator.equals(ConditionType.FLOAT_EQUAL))
                {
                    // Equality against the Double in values[0].
                    Double theValue = (Double)condition.getValues()[0];
                    // SQL означает равны на примере, например:
                    // b = 2.5
                    final StringBuilder textFormatter = new StringBuilder(
                            rubricName);
                    textFormatter.append(" = ");
                    textFormatter.append(theValue);
                    return textFormatter.toString();
                }
                    
                else if (operator.equals(ConditionType.FLOAT_IN_SET))
                {
                    // Values are appended through toString with no cast, so any number type is
                    // accepted. An empty set gives null.
                    final Object[] values = condition.getValues();
                    if (values.length > 0)
                    {
                        final StringBuilder textFormatter = new StringBuilder(
                                rubricName);
                        // SQL означает нахождение единиц внутри следующего
                        // множества:
                        // b IN (1.5, 2.5, 3.5)
                        textFormatter.append(" IN (");
                        for (int index = 0; index < values.length; index++)
                        {
                            Object value = values[index];
                            textFormatter.append(value);
                            if (index < values.length - 1)
                            {
                                textFormatter.append(", ");
                            }
                        }
                        textFormatter.append(")");
                        return textFormatter.toString();
                    }
                    return null;
                }
                else if (operator.equals(ConditionType.FLOAT_LESSER))
                {
                    // Strictly-less comparison with the Double in values[0].
                    Double bound = (Double)condition.getValues()[0];
                    //SQL означает меньше на примере, например:
                    // b < 2.5
                    final StringBuilder textFormatter = new StringBuilder(
                            rubricName);
                    textFormatter.append(" < ");
                    textFormatter.append(bound);
                    return textFormatter.toString();
                }
                else if (operator.equals(ConditionType.FLOAT_LESSER_OR_EQUAL))
                {
                    Double bound = (Double)condition.getValues()[0];
                    //SQL означает меньше или равно на примере, например:
                    // b <= 2.5
                    final StringBuilder textFormatter = new StringBuilder(
                            rubricName);
                    textFormatter.append(" <= ");
                    textFormatter.append(bound);
                    return textFormatter.toString();
                }
                else if (operator.equals(ConditionType.INT_BETWEEN))
                {
                    // Bounds must be Long; an Integer in the values array makes this cast throw
                    // ClassCastException.
                    Long lesserBound = (Long)condition.getValues()[0];
                    Long biggerBound = (Long)condition.getValues()[1];
                    // SQL  означает условие между двумя значениями на
                    // примере, например:
                    // b BETWEEN 2 AND 10
                    final StringBuilder textFormatter = new StringBuilder(
                            rubricName);
                    textFormatter.append(" BETWEEN ");
                    textFormatter.append(lesserBound);
                    textFormatter.append(" AND ");
                    textFormatter.append(biggerBound);
                    return textFormatter.toString();
                }
                else if (operator.equals(ConditionType.INT_BIGGER))
                {
                    // values[0] must be a Long, rendered as a plain integer, as in "X > 2".
                    Long bound = (Long)condition.getValues()[0];
                    // SQL означает больше на примере, например:
                    // b > 2
                    final StringBuilder textFormatter = new StringBuilder(
                            rubricName);
                    textFormatter.append(" > ");
                    textFormatter.append(bound);
                    return textFormatter.toString();
                }
                else if (operator.equals(ConditionType.INT_BIGGER_OR_EQUAL))
                {
                    Long bound = (Long)condition.getValues()[0];
                    // SQL означает больше или равно на примере, например:
                    // b >= 2
                    final StringBuilder textFormatter = new StringBuilder(
                            rubricName);
                    textFormatter.append(" >= ");
                    textFormatter.append(bound);
                    return textFormatter.toString();
                }
                else if (operator.equals(ConditionType.INT_EQUAL))
                {
                    // Equality against the Long in values[0].
                    Long theValue = (Long)condition.getValues()[0];
                    // SQL означает равны на примере, например:
                    // b = 2
                    final StringBuilder textFormatter = new StringBuilder(
                            rubricName);
                    textFormatter.append(" = ");
                    textFormatter.append(theValue);
                    return textFormatter.toString();
                }
                    
                else if (operator.equals(ConditionType.INT_IN_SET))
                {
                    // Values are appended unquoted through toString. An empty set gives null.
                    final Object[] values = condition.getValues();
                    if (values.length > 0)
                    {
                        final StringBuilder textFormatter = new StringBuilder(
                                rubricName);
                        // SQL означает нахождение единиц внутри следующего
                        // множества:
                        // b IN (1, 2, 3)
                        textFormatter.append(" IN (");
                        for (int index = 0; index < values.length; index++)
                        {
                            Object value = values[index];
                            textFormatter.append(value);
                            if (index < values.length - 1)
                            {
                                textFormatter.append(", ");
                            }
                        }
                        textFormatter.append(")");
                        return textFormatter.toString();
                    }
                    return null;
                }
                else if (operator.equals(ConditionType.INT_LESSER))
                {
                    // Strictly-less comparison with the Long in values[0].
                    Long bound = (Long)condition.getValues()[0];
                    //SQL означает меньше на примере, например:
                    // b < 2
                    final StringBuilder textFormatter = new StringBuilder(
                            rubricName);
                    textFormatter.append(" < ");
                    textFormatter.append(bound);
                    return textFormatter.toString();
                }
                else if (operator.equals(ConditionType.INT_LESSER_OR_EQUAL))
                {
                    Long bound = (Long)condition.getValues()[0];
                    //SQL означает меньше или равно на примере, например:
                    // b <= 2
                    final StringBuilder textFormatter = new StringBuilder(
                            rubricName);
                    textFormatter.append(" <= ");
                    textFormatter.append(bound);
                    return textFormatter.toString();
                }
                else if (operator.equals(ConditionType.TEXT_EQUAL))
                {
                    // When a second value is present it must be a non-null Boolean, because it is
                    // unboxed directly with no null check, unlike the date branches.
                    boolean isRubricValue = false;
                    if (condition.getValues().length > 1)
                    {
                        isRubricValue = (Boolean)condition.getValues()[1];
                    }
                    String theValue = (String)condition.getValues()[0];
                    // SQL означает равны на примере, например:
                    // b = 'belaz'
                    final StringBuilder textFormatter = new StringBuilder(
                            rubricName);
                    textFormatter.append(" = ");
                    // True compares with another field's column, whose title is in values[0].
                    // Otherwise the text is quoted after escapeQuotes, as in "X = 'belaz'".
                    if (isRubricValue)
                    {
                        textFormatter.append(rubricManager.findItemByTitle(
                            theValue, baseId).getRubricName());
                    }
                    else
                    {
                        textFormatter.append("'");
                        textFormatter.append(AccessDatabase.escapeQuotes(
                            theValue));
                        textFormatter.append("'");
                    }
                    return textFormatter.toString();
                }
                else if (operator.equals(ConditionType.TEXT_IN_SET))
                {
                    // Each value is converted with toString, escaped and single-quoted. An empty
                    // set gives null.
                    final Object[] values = condition.getValues();
                    if (values.length > 0)
                    {
                        final StringBuilder textFormatter = new StringBuilder(
                                rubricName);
                        // SQL означает нахождение единиц внутри следующего
                        // множества:
                        // b IN ('cbr', 'toyota', 'infiniti')
                        textFormatter.append(" IN (");
                        for (int index = 0; index < values.length; index++)
                        {
                            Object value = values[index];
                            textFormatter.append("'");
                            textFormatter.append(AccessDatabase.escapeQuotes(
                                value.toString()));
                            textFormatter.append("'");
                            if (index < values.length - 1)
                            {
                                textFormatter.append(", ");
                            }
                        }
                        textFormatter.append(")");
                        return textFormatter.toString();
                    }
                    return null;
                }
                else if (operator.equals(ConditionType.TEXT_LIKE))
                {
                    // The pattern is used as given, so any wildcards must already be in values[0].
                    // For example "a%" gives "X LIKE 'a%'".
                    String theValue = (String)condition.getValues()[0];
                    String theEscapeSymbol = null;
                    if (condition.getValues().length > 1)
                    {
                        Object escapeSymbol = condition.getValues()[1];
                        if (escapeSymbol != null)
                        {
                            theEscapeSymbol = escapeSymbol.toString();
                        }
                    }
                    final StringBuilder textFormatter = new StringBuilder(
                            rubricName);
                    textFormatter.append(" LIKE '");
                    textFormatter.append(AccessDatabase.escapeQuotes(
                        theValue));
                    textFormatter.append("'");
                    // An optional escape character from values[1] adds an ESCAPE clause, quoted
                    // and escaped the same way as the pattern.
                    if (theEscapeSymbol != null)
                    {
                        textFormatter.append(" ESCAPE '");
                        textFormatter.append(AccessDatabase.escapeQuotes(
                            theEscapeSymbol));
                        textFormatter.append("'");
                    }
                    return textFormatter.toString();
                }
            }
            // Reached for an unknown field or an operator with no branch above. Both cases drop
            // out of the WHERE clause.
            return null;
        }
    }
    private void syncPublications(Declaration advert, boolean overwrite)
    {
        // Reads the stored links by the advert's operation id and type id. Both callers set the
        // operation id from the matched row before calling, so this is the stored row's current
        // link set.
        Collection currentListeners = loadPublicationKeys(advert);
        // With overwrite, stored links missing from the advert's listeners are deleted first, and
        // then the stored set is narrowed to the kept links before inserting. Without overwrite, stored links are
        // merged into the advert's listeners, so nothing is removed and only new pairs are
        // inserted.
        if (overwrite)
        {
            for (Iterator iter = currentListeners.iterator(); iter.hasNext();)
            {
                Object oldListener = iter.next();
                if (!advert.getListeners().contains(oldListener))
                {
                    Pair pair = (Pair) oldListener;
                    String periodical = (String) pair.getFirst();
                    String publication = (String) pair.getSecond();
                    Map selection = new HashMap();
                    // The issue row for a link is found again from its periodical and issue names,
                    // because links are keyed by issue id.
                    Integer publicationId = findIssueId
                        (periodical, publication);
                    selection.put("issueId", publicationId);
                    selection.put("advertisementId", advert.getOperationId());
                    selection.put("RUBRIC_ID",
                                        advert.getTypeId());
                    database.delete2("PUBLICATIONS", selection);
                }
            }
            // After this, currentListeners holds only stored links the advert still lists.
            // insertPublications treats these as present and skips them.
            currentListeners.retainAll(advert.getListeners());
        }
        else
        {
            // The merged listeners include every stored link, and all of those are in
            // currentListeners, so only pairs new to the advert get inserted.
            advert.addListeners(currentListeners);
        }
        insertPublications(advert, currentListeners);
    }

    /**
     * Queues one PUBLICATIONS row for each advert listener not already stored and writes them with
     * a single insertAll call. Each pair must name an existing periodical and issue.
     */
    private void insertPublications(Declaration advert,
                                          Collection currentListeners) {
        List maps = new LinkedList();
        for (Iterator iter = advert.getListeners().iterator(); iter.hasNext();)
        {
            Object object = iter.next();
            if (currentListeners.contains(object))
            {
                continue;
            }
            Pair pair = (Pair) object;
            String periodical = (String) pair.getFirst();
            String publication = (String) pair.getSecond();
            Integer publicationId = findIssueId(periodical, publication);
            // Nothing is written until insertAll, so adding the queue size keeps the ids distinct;
            // for example, nextId 10 with three new pairs gives ids 10, 11 and 12.
            Integer id = database.nextId("PUBLICATIONS") + maps.size();
            Map values = new HashMap();
            values.put("id", id);
            values.put("advertisementId", advert.getOperationId());
            values.put("issueId", publicationId);
            values.put("RUBRIC_ID", advert
                    .getTypeId());
            maps.add(values);
        }
        // Called even when nothing was queued; insertAll then gets an empty list.
        database.insertAll("PUBLICATIONS", maps);
    }

    /**
     * Columns read from PERIODICALS when rebuilding publication keys. Only name is used
     * afterwards.
     */
    private static final String[] periodicalColumns = new String[]
                                                                 { "id", "name",
            "email" };

    /**
     * Only the issue id is needed from each PUBLICATIONS link row.
     */
    private static final String[] publicationColumns = new String[]
                                                                  { "issueId",
            };

    /**
     * Each issue's name becomes the second half of a key, and periodicalId leads to the
     * periodical's name.
     */
    private static final String[] issueColumns = new String[]
                                                            { "name", // 0
            "periodicalId" }; // 1

    
    /**
     * Resolves an issue id in two steps: the periodical id by name, then the ISSUES row with that
     * periodical id and issue name, taking the first match. A query failure returns null. An empty
     * result makes get(0) throw IndexOutOfBoundsException, which is not caught here.
     */
    private Integer findIssueId(String periodical, String publication)
    {
        Integer periodicalId;
        try
        {
        periodicalId = findPeriodicalId(periodical);
        Map selection = new HashMap();
        selection.put("periodicalId", periodicalId);
        selection.put("name", publication);
            List value = database.select("ISSUES",
                new String[]{"id"}, selection, null);
        Map map = (Map)value.get(0);
        return (Integer)map.get("id");
        }
        catch(WrappedException ex)
        {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Ищет идентификатор периодики по её названию.
     * @param periodical название периодики
     * @return идентификатор периодики
     */
    private Integer findPeriodicalId(String periodical)
    {
        try
        {

        // When several periodicals share the name, the first row wins. A periodical with this name
        // must exist, or get(0) throws IndexOutOfBoundsException, which is not a WrappedException.
        Map selection = new HashMap();
        selection.put("name", periodical);
        List value;
        value = database.select("PERIODICALS",
                                      new String[]{"id"}, selection, null);
        Map map = (Map) value.get(0);
        return (Integer)map.get("id");
        }
        catch(WrappedException ex)
        {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Rebuilds the advert's publication links as (periodical name, issue name) pairs. Each
     * PUBLICATIONS row is followed to its ISSUES row and then to its PERIODICALS row. The result
     * is a HashSet, so repeated links collapse. A query failure stops the loop and returns
     * whatever was collected so far.
     */
    final Collection loadPublicationKeys(Declaration advert)
    {
        Collection publicationKeys = new HashSet();
        try
        {
            Map selection = new HashMap();
            selection.put("advertisementId", advert.getOperationId());
            selection.put("RUBRIC_ID", advert
                    .getTypeId());
            List publicationsLinks = database.select("PUBLICATIONS",
                                                             publicationColumns,
                                                             selection, null);

            for (Iterator iter = publicationsLinks.iterator(); iter.hasNext();)
            {
                Map matching = (Map)iter.next();
                final Integer issueId = (Integer)matching.get("issueId");
                List details  = findIssues(issueId, issueColumns);
                // Checked only with assertions enabled. Without them, a missing issue row makes
                // get(0) throw.
                assert details.size() > 0 :
                    "Объекта с id=" + issueId + 
                    " нет в базе";
                matching = (Map)details.get(0);
                String publicationName = (String)matching.get("name");
                Integer periodicalId  = (Integer)matching.get("periodicalId");
                Map searchKey = new HashMap();
                searchKey.put("id", periodicalId);
                List periodicalData = database.select("PERIODICALS",
                                                      periodicalColumns,
                                                      searchKey, null);
                assert periodicalData.size() > 0 :
                        "Объекта с id=" + periodicalId +
                        " нет в базе";
                matching = (Map)periodicalData.get(0);
                // toString is used on the name, so the periodical's name column must be non-null.
                String periodicalName = matching.get("name").toString();
                Pair pair = new Pair(periodicalName, publicationName);
                publicationKeys.add(pair);
            }
        }
        catch(WrappedException ex)
        {
            ex.printStackTrace();
        }
        return publicationKeys;
    }

    /**
     * Returns the ISSUES rows with this id, limited to the given columns. A query failure returns
     * null instead of an empty list.
     */
    private List findIssues(Integer issueId, String[] columns)
    {
        try
        {
            Map selection = new HashMap();
            selection.put("id", issueId);
            return database.select("ISSUES",
                                                        columns, selection,
                                                        null);
        }
        catch(WrappedException ex)
        {
            ex.printStackTrace();
            return null;
        }
    }
}
