/*
 * Runs one modifying statement on a caller's connection, logs the query and the changed-row count,
 * optionally checks that count, then commits or rolls back. The insert, delete and void update
 * entry points differ only in the label they log.
 */
package ru.bn.patch.sql;

import java.sql.Connection;
import java.sql.Statement;

import org.apache.log4j.Logger;

/**
 * Static helpers that run one modifying statement, check how many rows it touched, and commit it.
 */
public class SQLUtils {

    private static final Logger logger = Logger.getLogger(SQLUtils.class);

    /**
     * Discards the row count; callers that need it use the four-argument overload.
     */
    public static void update(Connection connection, String query, int expectedCount) throws Exception {
        update(connection, query, "Обновлено", expectedCount);
    }

    public static int update(Connection connection, String query, String ru_type, int expectedCount) throws Exception {
        Statement statement = null;
        try {
            statement = connection.createStatement();
            logger.debug(query);
            int count = statement.executeUpdate(query);
            logger.debug(ru_type + " " + count + " записей");
            // -1 turns the check off; for example, an expected count of 1 with 3 rows changed
            // rolls back and throws.
            if (expectedCount != -1 && count != expectedCount) {
                connection.rollback();
                throw new Exception("Количество изменений не соответствует ожиданному");
            }
            connection.commit();
            return count;
        } catch (Exception e) {
            // The mismatch exception is wrapped here too, so every failure carries the query text
            // and keeps the original as its cause.
            throw new Exception("Ошибка выполнения запроса: " + query, e);
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
    }

    public static int insert(Connection connection, String query, int expectedCount) throws Exception {
        return update(connection, query, "Добавлено", expectedCount);
    }

    public static int delete(Connection connection, String query, int expectedCount) throws Exception {
        return update(connection, query, "Удалено", expectedCount);
    }

}
