/*
 * Streams the rows of one SELECT as case-insensitive maps instead of loading them all as query
 * does. The constructor runs the query and reads ahead one row, so hasMore tells whether a row is
 * waiting, and next copies that row and advances. The statement is closed when the rows run out,
 * on an error, and in finalize.
 */
package ru.bn.access;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.TreeMap;

public final class AccessResultIterator implements Iterator {
    private boolean hasMore;
    private ResultSet resultSet;
    private Statement statement;

    public AccessResultIterator(final AccessDatabase2 database,
            final String table, final String[] fields, final String where,
            final String order) {
        // Uses the same SQL builder as AccessDatabase2.query, on that database's shared
        // connection.
        String sql = AccessDatabase2.buildSelect(table, fields, where, order);
        try {
            statement = database.c.createStatement();
            resultSet = statement.executeQuery(sql);
            hasMore = resultSet.next();
            if (!hasMore) {
                closeStatement();
            }
        } catch (final SQLException e) {
            System.out.println(sql);
            e.printStackTrace();
            closeStatement();
            // The SQL text becomes the exception message, so the failing query can be seen.
            throw new IllegalStateException(sql, e);
        } catch (final Throwable e) {
            e.printStackTrace();
            closeStatement();
            throw new IllegalStateException(e);
        }
    }

    @Override
    public final boolean hasNext() {
        return hasMore;
    }

    private Map readRow() {
        Map row = new TreeMap(String.CASE_INSENSITIVE_ORDER);
        try {
            ResultSetMetaData metaData = resultSet.getMetaData();
            for (int i = 1; i <= metaData.getColumnCount(); i++) {
                Object object = resultSet.getObject(i);
                String columnName = metaData.getColumnName(i);
                row.put(columnName, object);
            }
            // Advances only after copying the row, so hasMore describes the next row. Calling next
            // after the end fails inside this try and surfaces as NoSuchElementException.
            hasMore = resultSet.next();
            if (!hasMore) {
                statement.close();
            }
            return row;
        } catch (final Throwable e) {
            closeStatement();
            throw new NoSuchElementException(e.getMessage());
        }
    }

    /**
     * Ignores close errors and returns quietly when no statement was created.
     */
    private void closeStatement() {
        try {
            if (statement == null)
                return;
            statement.close();
        } catch (SQLException e) {
        }
    }

    @Override
    protected final void finalize() throws Throwable {
        closeStatement();
        super.finalize();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException(
                "Данный итератор не поддерживает удаление");
    }

    @Override
    public final Object next() {
        return readRow();
    }
}
