/*
 * Static helpers that build SQL text by string concatenation and hand it to SQLUtils to edit
 * FIELD_VALUES, RUBRIC_FIELDS, FIELDS and tables named in the JAXB request objects. The
 * request-driven methods let SQLUtils exceptions propagate, while changeFieldName, makeNed,
 * makeChange and createTable wrap each group of statements in its own try block and only log
 * failures, so later groups still run after an earlier one fails. No method here calls commit or
 * rollback.
 */
package ru.bn.patch.sql;

import java.sql.Connection;

import org.apache.log4j.Logger;

public class FieldValuesUtils
{
    private static final Logger logger = Logger.getLogger(FieldValuesUtils.class);

    /**
     * Replaces rather than adds: rows with the same groupID and name are deleted first and one row
     * is inserted after, so calling it twice still leaves one row.
     */
    public static void removeAndInsert(Connection con, FieldValue value) throws Exception
    {
        remove(con, value);
        insert(con, value);
    }

    public static int remove(Connection con, FieldValue value) throws Exception
    {
        // Matches on groupID and name, not id; the name is placed inside single quotes as it is.
        String sql = "DELETE * FROM FIELD_VALUES WHERE groupID = " + value.groupID + " and name = '" + value.name + "'";
        int res = SQLUtils.delete(con, sql, -1);
        return res;
    }

    public static int remove(Connection con, Integer valueId) throws Exception
    {
        // valueId.toString() throws NullPointerException for a null id before any SQL runs.
        String sql = "DELETE FROM FIELD_VALUES WHERE id = " + valueId.toString();
        int res = SQLUtils.delete(con, sql, -1);
        return res;
    }

    public static int delValueFromTable(Connection con, DelValueFromTable convert) throws Exception
    {
        // Both values are inserted raw, so id must already be SQL text for the key, such as "15".
        String sql = "DELETE FROM " + convert.tableName + " " +
                "WHERE id = " + convert.id;
        int res = SQLUtils.delete(con, sql, -1);
        return res;
    }

    public static void insert(Connection con, FieldValue value) throws Exception
    {
        // id is not listed, so the database supplies the row id and value.id is ignored; name and
        // fieldValue are quoted, groupID and orderNumber are written as numbers.
        String sql = "INSERT INTO FIELD_VALUES (name,groupID,fieldValue,orderNumber) VALUES ('" +
                value.name + "'," +
                value.groupID + ",'" +
                value.fieldValue + "'," +
                value.orderNumber + ")";
        SQLUtils.insert(con, sql, 1);
    }

    public static void convert(Connection con, FieldValueConvert convert) throws Exception
    {
        String sql;
        // Without an id, every row whose field equals oldValue is updated, and both values are
        // pasted unquoted, so text values must carry their own quotes. Example: table T, field
        // credit, old 1, new 2, rubric 5 gives UPDATE T SET credit = 2 WHERE credit = 1 AND
        // rubricId = 5.
        if ((convert.id == null) || (convert.id == 0))
        {
            if (convert.rubric == null)
                sql = "UPDATE " + convert.tableName + " SET " + convert.fieldName + " = " + convert.newValue +
                        " WHERE " + convert.fieldName + " = " + convert.oldValue;
            else
                sql = "UPDATE " + convert.tableName + " SET " + convert.fieldName + " = " + convert.newValue +
                        " WHERE " + convert.fieldName + " = " + convert.oldValue + " AND rubricId = " + convert.rubric;
        }
        else //если задан id
            sql = "UPDATE " + convert.tableName + " SET " + convert.fieldName + " = '" + convert.newValue +
                    "' WHERE " + "id" + " = " + convert.id;
        // In the id branch only newValue is quoted, and oldValue and rubric are not read.
        SQLUtils.update(con, sql, -1);

    }

    public static void setObligotory(Connection con, ObligotoryValueConvert convert) throws Exception
    {
        String sql;
        // With id null or zero, tableName and fieldName are ignored and RUBRIC_FIELDS.isObligotory
        // is set true where fieldId equals newValue within rubric; a null rubric puts the text
        // rubricId = null into the SQL.
        if ((convert.id == null) || (convert.id == 0))
            sql = "UPDATE RUBRIC_FIELDS SET isObligotory = true " +
                    " WHERE fieldId = " + convert.newValue + " AND rubricId = " + convert.rubric + ";";
        else //если задан id
            sql = "UPDATE " + convert.tableName + " SET " + convert.fieldName + " = '" + convert.newValue +
                    "' WHERE " + "id" + " = " + convert.id;
        SQLUtils.update(con, sql, -1);

    }

    public static void changeFieldName(Connection con, ChangeFieldName convert) throws Exception
    {
        try
        {
            // The new column is always Text(12), whatever the old column's type. The steps must
            // run as add, copy, drop, because the old column has to exist while its values are
            // copied.
            String sql = "ALTER TABLE " + convert.tableName + " ADD COLUMN " + convert.newFieldName + " Text(12)";
            SQLUtils.update(con, sql, -1);
            sql = "UPDATE " + convert.tableName + " SET " + convert.newFieldName + " = " + convert.oldFieldName;
            SQLUtils.update(con, sql, -1);
            sql = "ALTER TABLE " + convert.tableName + " DROP COLUMN " + convert.oldFieldName;
            SQLUtils.update(con, sql, -1);
        }
        catch (Exception e)
        {
            // Any failure, including an ADD of a column that already exists, is logged at info and
            // swallowed. Steps already executed are not undone here, so a failure during the copy
            // or the drop can leave both columns in place.
            logger.info("Поле назначение уже замененно на статус");
        }
    }


    /**
     * Fixed-data patch: adds FIELDS 585 and 586, sets the ruName of field 432, widens rubric
     * fields 3131 and 3128 to 255, attaches field 586 to rubric 408, points row 3128 at field 585,
     * deletes rows 3129 and 3130, then adds two text columns to one ADV_ table.
     */
    public static void makeNed(Connection con) throws Exception
    {
        try
        {
            String sql = "INSERT INTO FIELDS (id, className,ruName,name,descrName,type,dataType) VALUES (585, 'bn.ra.field_checkers.StringField', " +
                    "'строительный адрес', 'buildinAdress', 'buildinAdress', 0, 'bn.ra.domain.advs.fields.TextField');";
            SQLUtils.update(con, sql, -1);
            sql = "INSERT INTO FIELDS (id, className,ruName,name,descrName,type,dataType) VALUES (586, 'bn.ra.field_checkers.StringField', " +
                    "'название жилого комплекса', 'gkname', 'gkname', 0, 'bn.ra.domain.advs.fields.TextField');";
            SQLUtils.update(con, sql, -1);
        }
        catch (Exception e)
        {
            logger.info(e);
        }

        try
        {
            String sql = "UPDATE FIELDS SET ruName = 'основная компания (застройщик/продавец)' WHERE id = 432";
            SQLUtils.update(con, sql, -1);
        }
        catch (Exception e)
        {
            logger.info("Поле назначение уже замененно на статус");
        }

        try
        {
            String sql = "UPDATE RUBRIC_FIELDS SET maxLength = 255 WHERE id = 3131";
            SQLUtils.update(con, sql, -1);
        }
        catch (Exception e)
        {
            logger.info("Поле назначение уже замененно на статус");
        }

        try
        {
            String sql = "UPDATE RUBRIC_FIELDS SET maxLength = 255 WHERE id = 3128";
            SQLUtils.update(con, sql, -1);
        }
        catch (Exception e)
        {
            logger.info("Поле назначение уже замененно на статус");
        }

        try
        {
            // These four statements share one try block, so if the insert throws, the repointing
            // and both deletions after it are skipped.
            String sql = "INSERT INTO RUBRIC_FIELDS (rubricId, fieldId, maxLength, orderNumber, groupId, baseId) VALUES (408, 586, 255, 19, 42, 0);";
            SQLUtils.update(con, sql, -1);
            sql = "UPDATE RUBRIC_FIELDS SET fieldId = 585 WHERE id = 3128";
            SQLUtils.update(con, sql, -1);
            sql = "DELETE * FROM RUBRIC_FIELDS WHERE id = 3129";
            SQLUtils.delete(con, sql, -1);
            sql = "DELETE * FROM RUBRIC_FIELDS WHERE id = 3130";
            SQLUtils.delete(con, sql, -1);

        }
        catch (Exception e)
        {
            logger.info(e);
        }

        try
        {
            String sql = "ALTER TABLE ADV_not_builded_03_06_2008 ADD COLUMN gkname Text(25)";
            SQLUtils.update(con, sql, -1);
            sql = "ALTER TABLE ADV_not_builded_03_06_2008 ADD COLUMN buildinAdress Text(25)";
            SQLUtils.update(con, sql, -1);
            // Fills buildinAdress by joining buildingRegion, block and building with single
            // spaces; it runs only when both ADD COLUMN statements succeeded.
            sql = "UPDATE ADV_not_builded_03_06_2008 SET buildinAdress = buildingRegion +' ' + block + ' ' + building";
            SQLUtils.update(con, sql, -1);
        }
        catch (Exception e)
        {
            logger.info(e);
        }
    }

    /**
     * Adds a group 4 FIELD_VALUES entry with code 'О', moves credit values from 'О' to 'Т' in six
     * ADV_ tables, then gives the entry named 'Отягощение' the code 'Т'. Each statement has its
     * own try block, so a failing one is only logged.
     */
    public static void makeChange(Connection con) throws Exception
    {

        try
        {
            String sql = "INSERT INTO FIELD_VALUES  (name, groupID, fieldValue, orderNumber) VALUES ('Обмен', 4, 'О', 12);";
            SQLUtils.update(con, sql, -1);
        }
        catch (Exception e)
        {
            logger.info(e);
        }

        try
        {
            String sql = "UPDATE ADV_flatSelling_03_06_2008 SET credit = 'Т' WHERE credit = 'О'";
            SQLUtils.update(con, sql, -1);
        }
        catch (Exception e)
        {
            logger.info(e);
        }

        try
        {
            String sql = "UPDATE ADV_roomSelling_03_06_2008 SET credit = 'Т' WHERE credit = 'О'";
            SQLUtils.update(con, sql, -1);
        }
        catch (Exception e)
        {
            logger.info(e);
        }

        try
        {
            String sql = "UPDATE ADV_lenOblastFlat_03_06_2008 SET credit = 'Т' WHERE credit = 'О'";
            SQLUtils.update(con, sql, -1);
        }
        catch (Exception e)
        {
            logger.info(e);
        }
        
        try
        {
            String sql = "UPDATE ADV_lenOblastRoomSelling_03_06_2008 SET credit = 'Т' WHERE credit = 'О'";
            SQLUtils.update(con, sql, -1);
        }
        catch (Exception e)
        {
            logger.info(e);
        }
        
        try
        {
            String sql = "UPDATE ADV_not_builded_03_06_2008 SET credit = 'Т' WHERE credit = 'О'";
            SQLUtils.update(con, sql, -1);
        }
        catch (Exception e)
        {
            logger.info(e);
        }

        try
        {
            String sql = "UPDATE ADV_kmz_03_06_2008 SET credit = 'Т' WHERE credit = 'О'";
            SQLUtils.update(con, sql, -1);
        }
        catch (Exception e)
        {
            logger.info(e);
        }

        try
        {
            // Matches by name in any group; the entry inserted above has a different name and
            // keeps 'О'.
            String sql = "UPDATE FIELD_VALUES SET fieldValue = 'Т' WHERE name = 'Отягощение'";
            SQLUtils.update(con, sql, -1);
        }
        catch (Exception e)
        {
            logger.info(e);
        }
    }

    public static void createTable(Connection con) throws Exception
    {
        try
        {
            // When the table already exists, the error is logged and the second step still runs.
            String sql = "CREATE TABLE FIELD_VALUES_CONVERSION_MAP " +
                    "(id autoincrement not null primary key, oldFormatId integer, newFormatId integer, " +
                    "newRubricId integer, fieldName varchar(255), oldValue varchar(255), " +
                    "newValue varchar(255))";
            SQLUtils.update(con, sql, -1);
        }
        catch (Exception e)
        {
            logger.info("Таблица уже существует" + e);
        }

        try
        {
            // SELECT ... INTO creates RUBRIC_OBLIGITORY as a copy of rubricId, fieldId and
            // isObligotory from every RUBRIC_FIELDS row, and it is sent through SQLUtils.update.
            String sql = "SELECT RUBRIC_FIELDS.rubricId, RUBRIC_FIELDS.fieldId, RUBRIC_FIELDS.isObligotory " +
                    "INTO RUBRIC_OBLIGITORY " +
                    "FROM RUBRIC_FIELDS;";
            SQLUtils.update(con, sql, -1);
        }
        catch (Exception e)
        {
            logger.info("Таблица уже существует" + e);
        }
    }
}
