/*
 * Applies move rules on one connection: for each rule it builds an INSERT ... SELECT that copies
 * matching rows from source to dest, then a DELETE that removes those rows from source. Column
 * lists are the tables' shared columns plus the rule's field mappings. SQLUtils runs and commits
 * each statement.
 */
package ru.bn.patch.sql.mapping;

import java.sql.Connection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

import ru.bn.patch.sql.SQLUtils;

public class Mover {

    private static final Logger logger = Logger.getLogger(Mover.class);

    /**
     * Rules run independently: a missing table is skipped at debug level, and any other failure is
     * logged before the loop continues.
     */
    public static void moveAll(Connection connection, List<RecordsMovingData> movingDatas) throws Exception {
        for (RecordsMovingData data : movingDatas) {
            try {
                move(connection, data);
            } catch (NoSuchTableException e) {
                logger.debug("Правило " + data.toString() + " пропущено, табиц не существует");
            } catch (Exception e) {
                logger.error("Не получилось применить правило для " + data.toString(), e);
            }
        }
    }

    private static void move(Connection connection, RecordsMovingData recordsMovingData) throws Exception {
        String insertQuery = generateInsertQuery(connection, recordsMovingData);
        String deleteQuery = generateDeleteQuery(connection, recordsMovingData);
        // The insert is committed before the delete runs, and -1 skips both row-count checks; the
        // delete uses the same district filter as the insert.
        SQLUtils.insert(connection, insertQuery, -1);
        SQLUtils.delete(connection, deleteQuery, -1);
    }

    private static String generateInsertQuery(Connection connection, RecordsMovingData movingData) throws Exception {
        String query = "INSERT INTO \n";
        query += movingData.dest + "\n";
        query += "( " + getDestinationColumnsString(connection, movingData) + " ) \n";
        query += "SELECT \n  " + getSourceColumnsString(connection, movingData) + "\n";
        // Table names are inserted unquoted, whereas column names get backticks.
        query += "FROM " + movingData.source + "\n";
        query += "WHERE district LIKE '%севол%' \n";
        return query;
    }

    private static String generateDeleteQuery(Connection connection, RecordsMovingData movingData) throws Exception {
        String query = "DELETE FROM\n";
        query += movingData.source + "\n";
        query += "WHERE district LIKE '%севол%' \n";
        return query;
    }

    /**
     * This method and getSourceColumnsString both start from commonColumns(source, dest) and
     * append mappings in list order, so item i of each list pairs up. For example, common [id,
     * price] with the mapping area <- '0' gives `id`, `price`, `area` and `id`, `price`, '0'.
     */
    private static String getDestinationColumnsString(Connection connection, RecordsMovingData movingData) throws Exception {
        List<String> columns = CompareTables.commonColumns(connection, movingData.source, movingData.dest);
        List<FieldMappingData> fieldMappings = movingData.fieldMappings;
        for (FieldMappingData fieldMappingData : fieldMappings) {
            columns.add(fieldMappingData.dest);
        }
        String columnsStr = arrayToCSV(columns);
        return columnsStr;
    }

    private static String getSourceColumnsString(Connection connection, RecordsMovingData movingData) throws Exception {
        List<String> columns = CompareTables.commonColumns(connection, movingData.source, movingData.dest);
        List<FieldMappingData> fieldMappings = movingData.fieldMappings;
        for (FieldMappingData fieldMappingData : fieldMappings) {
            columns.add(fieldMappingData.source);
        }
        String columnsStr = arrayToCSV(columns);
        return columnsStr;
    }

    /**
     * Joins the names with ", " and backticks every plain name; an empty list gives an empty
     * string.
     */
    private static String arrayToCSV(List<String> columns) {
        String columnsStr = "";
        for (Iterator<String> iterator = columns.iterator(); iterator.hasNext(); ) {
            String column = iterator.next();

            if (!column.contains("'")) { // не мапится поле, а вставляется значение
                column = "`" + column + "`";
            }

            columnsStr += column;
            if (iterator.hasNext()) {
                columnsStr += ", ";
            }
        }
        return columnsStr;
    }

}
