/*
 * Iterates over the rows of one SELECT built by AccessDatabase.buildSelect, one row ahead. The
 * constructor runs the query on the database's shared connection and moves to the first row. Each
 * next() reads the current row into a map from column name to value, then advances and closes the
 * statement once no row remains. remove is not supported.
 */
package ru.bn.access;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

public final class ResultSetIterator implements Iterator {
    private ResultSet resultSet;
	/**
	 * True while the cursor sits on a row that next() has not yet returned.
	 */
	private boolean hasMore;
	private Statement statement;

	public ResultSetIterator(AccessDatabase parent, String table, String fields[], String where, String orderBy) {
		String query = AccessDatabase.buildSelect(table, fields, where, orderBy);
        try {
			statement = parent.connection.createStatement();
			resultSet = statement.executeQuery(query);
			hasMore = resultSet.next();
			if (!hasMore) closeQuietly();
		} catch (SQLException sqle) {
			System.out.println(query);
			sqle.printStackTrace();
			closeQuietly();
			// A failed query becomes an IllegalStateException whose message is the SQL. Any other
			// throwable is printed and leaves hasMore false, so the iterator is empty.
			throw new IllegalStateException(query, sqle);
		} catch (Throwable t) {
			t.printStackTrace();
			closeQuietly();
		}
	}

	@Override
	public boolean hasNext() {
		return hasMore;
	}

	private Map readRow() {
		Map result = new HashMap();
		try {
			ResultSetMetaData meta = resultSet.getMetaData();
            for (int i = 1; i <= meta.getColumnCount(); i++) {
                result.put(meta.getColumnName(i), resultSet.getObject(i));
            }

            // Advancing after reading keeps hasMore matched to the row the following next() will
            // return.
            hasMore = resultSet.next();
            if (!hasMore) {
            	statement.close();
            }
			return result;
		} catch (Throwable t) {
			closeQuietly();
			// Any failure, including a next() call after the end on a closed result set, closes
			// the statement and surfaces as NoSuchElementException.
			throw new NoSuchElementException(t.getMessage());
		}
	}

	private void closeQuietly() {
		try {
			if (statement != null) statement.close();
		} catch (SQLException ignore) {
			// Ignore close failures
		}
	}

	@Override
	protected void finalize() throws Throwable {
		// Releases the statement if the iterator is dropped before its last row is read.
		closeQuietly();
		super.finalize();
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException("Данный итератор не поддерживает удаление"); 
	}

	@Override
	public Object next() {
		return readRow();
	}
}
