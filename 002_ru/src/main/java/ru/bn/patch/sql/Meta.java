/*
 * Reads database layout through JDBC metadata and maps version strings to database file paths.
 * getVersions supplies the fixed version table that getVersionDBPath searches, and getDBTablesList
 * is the base for tableExists and cleanTablesList, which fetch the full table list again on every
 * call. Failures are rethrown as a new Exception with the cause attached.
 */
package ru.bn.patch.sql;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import ru.bn.patch.sql.mapping.Version;
import ru.bn.patch.vsevologsk.TablesList;

public class Meta
{

    private static final Logger logger = Logger.getLogger(Meta.class);

    public static void main(String[] args)
    {
        try
        {
            // Diagnostic run that logs one table's columns, the update list, the full table list
            // and the part of the update list present in the database.
            Connection innerCon = SqlRunner.getConnection("d:\\infobn\\325\\data.bnb");
            List<String> dbTableColumnsList = getDBTableColumnsList(innerCon, "ADV_lenOblastFlat_03_06_2008");
            logger.debug("dbTableColumnsList " + dbTableColumnsList);
            List<String> updateList = TablesList.getUpdateListSdamProdam();
            List<String> cleanList = cleanTablesList(innerCon, updateList);
            List<String> dbTablesList = getDBTablesList(innerCon);
            logger.debug("updateList " + updateList);
            logger.debug("dbTablesList " + dbTablesList);
            logger.debug("cleanTablesList " + cleanList);

        }
        catch (Exception e)
        {
            logger.error("", e);
        }

    }

    /**
     * Seven versions, 320 to 327 without 322, each with a path built from its version number; a
     * new list is made on each call.
     */
    public static List<Version> getVersions()
    {
        List<Version> versions = new ArrayList<Version>();
        for (String vers : new String[] { "320", "321", "323", "324", "325", "326", "327" })
        {
            versions.add(new Version(vers, "d:\\Infobn_test\\" + vers + "\\version_" + vers + "\\data\\base\\data.bnb"));
        }
        return versions;
    }


    /**
     * Linear search by exact string match; an unknown version such as "322" throws instead of
     * returning null.
     */
    public static String getVersionDBPath(String version) throws Exception
    {
        List<Version> versions = getVersions();
        for (Version v : versions)
        {
            if (v.version.equals(version))
            {
                return v.dbpath;
            }
        }
        throw new Exception("Нет версии " + version);

    }

    //в данном списке проверяем наличие таблици из переданного списка
    public static List<String> cleanTablesList(
            Connection connection, List<String> updateList) throws Exception
    {
        // The result holds the entries of updateList that do exist in the database, in updateList
        // order and with duplicates kept; any failure, including a null list, is rewrapped.
        List<String> deletedFromList = new ArrayList<String>();

        try
        {
            List<String> dbTablesList = getDBTablesList(connection);
            for (String table : updateList)
            {
                if (dbTablesList.contains(table))
                    deletedFromList.add(table);
            }
        }
        catch (Exception e)
        {
            throw new Exception("Ошибка при проверке списка таблиц", e);
        }
        return deletedFromList;
    }

    public static boolean tableExists(Connection connection, String tableName) throws Exception
    {
        List<String> dbTablesList = getDBTablesList(connection);
        // Matching uses exact, case-sensitive String equality.
        return dbTablesList.contains(tableName);
    }

    public static List<String> getDBTablesList(Connection connection) throws Exception
    {
        List<String> tablesList = new ArrayList<String>();

        try
        {
            DatabaseMetaData dbm = connection.getMetaData();
            // All-null arguments ask for every catalog, schema, table name and table type, so any
            // views or system tables the driver reports are included.
            ResultSet tables = dbm.getTables(null, null, null, null);
            try
            {
                while (tables.next())
                {
                    String tableName = tables.getString("TABLE_NAME");
                    tablesList.add(tableName);
                }
            }
            finally
            {
                // Closed in finally so the result set is released even when reading a row fails.
                tables.close();
            }
        }
        catch (Exception e)
        {
            throw new Exception("Ошибка получения списка таблиц из базы", e);
        }
        return tablesList;
    }

    public static List<String> getDBTableColumnsList(Connection connection, String tableName) throws Exception
    {
        List<String> columnsList = new ArrayList<String>();

        try
        {
            DatabaseMetaData dbm = connection.getMetaData();
            // tableName is a JDBC name pattern, so any '_' or '%' in it acts as a wildcard and the
            // columns of every matching table go into one list.
            ResultSet tableColumns = dbm.getColumns(null, null, tableName, null);
            try
            {
                while (tableColumns.next())
                {
                    String columnName = tableColumns.getString("COLUMN_NAME");
                    columnsList.add(columnName);
                }
            }
            finally
            {
                tableColumns.close();
            }
        }
        catch (Exception e)
        {
            throw new Exception("Ошибка получения списка таблиц из базы", e);
        }
        return columnsList;
    }

    public static void CompareTables(Connection connection, String tableName1, String tableName2)
    {

    }
}
