/*
 * Runs hand-built SQL against a Microsoft Access file through the JDBC-ODBC bridge, keeping one
 * shared instance per file. Callers pass table names and column-to-value maps. buildWhere,
 * buildInsert and toSqlValue turn these into SQL text with literal values, and each operation
 * opens a Statement on the single connection c, runs it and closes it in finally. The connection
 * is made in the constructor, so every operation relies on that connect call having succeeded.
 * AccessResultIterator reads c and buildSelect directly, which is why both are package-visible.
 * Failure handling differs per method: connect, deleteRows, nextId and insertAll rethrow, query
 * wraps, and insert2 and update print the error and return 0.
 */
package ru.bn.access;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import ru.bn.e.e.errors.WrappedException;

public final class AccessDatabase2 implements Database {

    /**
     * The single connection used by every statement here and by AccessResultIterator; only connect
     * assigns it.
     */
    Connection c;
    /**
     * The file this instance was created for; equals and hashCode compare its canonical path.
     */
    private File file;

    private AccessDatabase2(final File file, final String userName,
            final String password) throws ClassNotFoundException {
        // Loads the JDBC-ODBC bridge driver class so DriverManager can resolve the jdbc:odbc URL
        // built in connect.
        Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
        connect(file.getAbsolutePath(), userName, password);
        this.file = file;
    }

    @Override
    public final void connect(final String dbFileName, final String userName,
            final String password) {
        try {
            // A null or empty file name fails here before any driver call; the exception reaches
            // the caller undeclared through sneakyThrow.
            if (dbFileName == null || dbFileName.equals("")) {
                throw new Exception("Файл базы не найден");
            }

            String db = "";
            String uname = userName;
            String upwd = password;
            try {
                // A null user name or password is replaced by a built-in default before
                // connecting.
                if (uname == null) {
                    uname = new StringBuilder("min").insert(0, "ad").toString();
                }
                if (upwd == null) {
                    upwd = "<db-password>";
                }
                // The file path is appended right after DBQ= so the ODBC Access driver opens that
                // file.
                String database = "jdbc:odbc:Driver={Microsoft Access Driver (*.mdb)};DBQ=";
                db = new StringBuilder(String.valueOf(database)).append(
                        dbFileName).toString();

                c = DriverManager.getConnection(db, uname, upwd);
            } catch (SQLException e) {
                // Rewraps the SQL failure with the original as its cause; the outer catch then
                // rethrows it.
                throw new Exception("Соединение с базой не установлено", e);
            }
        } catch (final Throwable e) {
            // sneakyThrow lets the checked Exception escape although connect declares none.
            throw AccessDatabase2.<RuntimeException>sneakyThrow(e);
        }
    }

    /**
     * Returns the driver's affected-row count. An empty where adds no WHERE clause, so every row
     * of the table is deleted.
     */
    private int deleteRows(final String table, final String where) {
        Statement s = null;
        try {
            s = c.createStatement();
            String sql = new StringBuilder("DELETE FROM ").append(table)
                    .toString();
            if (!where.equals("")) {
                sql = new StringBuilder(String.valueOf(sql)).append(
                        " WHERE ").append(where).toString();
            }
            return s.executeUpdate(sql);
        } catch (final SQLException e) {
            e.printStackTrace();
            throw AccessDatabase2.<RuntimeException>sneakyThrow(e);
        } finally {
            if (s != null) {
                try {
                    s.close();
                } catch (final SQLException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    public final int delete2(final String table, final Map values) {
        // Each non-null map value becomes an equality condition, and a null or empty map gives an
        // empty where, which deletes all rows; example: {id=7} gives DELETE FROM t WHERE ([id]=7).
        return deleteRows(table, buildWhere(values));
    }

    /**
     * Assembles the SELECT text without running it. Null fields selects *, a null order omits
     * ORDER BY, and where must be non-null because only the empty string omits WHERE. Example:
     * fields {a,b}, where "x=1" and order "a" give SELECT a, b FROM t WHERE x=1 ORDER BY a.
     */
    static String buildSelect(final String table, final String fields[],
            final String where, final String order) {
        final StringBuilder sb = new StringBuilder("SELECT ");
        if (fields != null) {
            for (int i = 0; i < fields.length; i++) {
                if (i > 0) {
                    sb.append(", ");
                }

                sb.append(fields[i]);
            }

        } else {
            sb.append(" * ");
        }
        sb.append(new StringBuilder(" FROM ").append(table).toString());
        if (!where.equals("")) {
            sb.append(new StringBuilder(" WHERE ").append(where).toString());
        }
        if (order != null) {
            sb.append(new StringBuilder(" ORDER BY ").append(order).toString());
        }
        return sb.toString();
    }

    /**
     * Inserts one row built by buildInsert and prints the SQL first. An SQLException is printed
     * with its SQL state and chained exception and then swallowed, so the method returns 0 instead
     * of throwing.
     */
    @Override
    public final int insert2(String table, Map data) {
        Statement s = null;
        String sql = null;
        Integer affectedRowsCount = 0;
        try {
            s = c.createStatement();
            sql = buildInsert(table, data);
            System.out.println(sql);
            affectedRowsCount = s.executeUpdate(sql);
        } catch (final SQLException sqle) {
            sqle.printStackTrace();
            System.out.println(new StringBuilder("SQL statement: ")
                    .append(sql).toString());
            System.out.println(new StringBuilder("SQL state: ").append(
                    sqle.getSQLState()).toString());
            System.out.println(new StringBuilder("Next exception: ").append(
                    sqle.getNextException()).toString());
        } finally {
            if (s != null) {
                try {
                    s.close();
                } catch (final SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return affectedRowsCount;
    }

    /**
     * Builds INSERT INTO table ([k1],[k2]) VALUES (v1,v2) in the map's iteration order. For
     * example, {name="Ann", age=30} gives INSERT INTO t ([name],[age]) VALUES ('Ann',30) when the
     * map yields name first.
     */
    private String buildInsert(final String table, final Map values) {
        final StringBuilder st = new StringBuilder();
        st.append("INSERT INTO ");
        st.append(table);
        st.append(" (");
        final StringBuilder fields = new StringBuilder();
        final StringBuilder vals = new StringBuilder();
        for (Iterator iter = values.entrySet().iterator(); iter.hasNext();){
            final Map.Entry entry = (Map.Entry) iter.next();
            final String key = (String) entry.getKey();
            fields.append(bracketName(key));
            fields.append(",");
            vals.append(toSqlValue(entry.getValue()));
            vals.append(",");

        }

        // Drops the trailing commas. With an empty map there is no comma, and deleteCharAt(-1)
        // throws StringIndexOutOfBoundsException, so values needs at least one entry.
        fields.deleteCharAt(fields.length() - 1);
        vals.deleteCharAt(vals.length() - 1);
        st.append(fields.toString());
        st.append(") VALUES (");
        st.append(vals.toString().trim());
        st.append(")");
        return st.toString();

    }

    /**
     * Returns MAX(id)+1 for the table; the column is always named id. An empty table gives a NULL
     * maximum, which getInt reads as 0, so the first id returned is 1.
     */
    @Override
    public final int nextId(final String table) {
        Statement s = null;
        try {
            final String field = "id";
            final String tableName = table;
            s = c.createStatement();
            final ResultSet rs = s.executeQuery(new StringBuilder("SELECT MAX(")
                    .append(field).append(") FROM ").append(tableName)
                    .toString());
            // An aggregate without GROUP BY yields exactly one row, so the result of next is not
            // checked.
            rs.next();
            final int result = rs.getInt(1);
            return result + 1;
        } catch (final SQLException e) {
            e.printStackTrace();
            throw AccessDatabase2.<RuntimeException>sneakyThrow(e);
        } finally {
            if (s != null) {
                try {
                    s.close();
                } catch (final SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sets the given columns on the row whose id column equals id and returns the affected-row
     * count, or 0 after printing an SQLException. Example: {name="A", n=2} with id 5 gives UPDATE
     * t SET [name]='A',[n]=2 WHERE id = 5;.
     */
    @Override
    public final int update(final String table, final Integer id, final Map data) {
        final StringBuilder st = new StringBuilder();
        st.append(new StringBuilder("UPDATE ").append(table).append(" SET ")
                .toString());
        final Set entrySet = data.entrySet();
        Boolean firstElement = true;
        Map.Entry entry;
        // The update clause appends the entry read in the body. Each pass therefore writes the
        // separating comma first, then fetches the entry, then appends name=value; only the first
        // pass skips the comma.
        for (final Iterator i = entrySet.iterator(); i.hasNext(); st
                .append(new StringBuilder(bracketName((String) entry.getKey())).append(
                        "=").append(toSqlValue(entry.getValue())).toString())) {
            if (firstElement) {
                firstElement = false;
            } else {
                st.append(",");
            }
            entry = (Map.Entry) i.next();
        }

        st.append(new StringBuilder(" WHERE id = ").append(id).append(";")
                .toString());
        Statement s = null;
        try {
            s = c.createStatement();
            return s.executeUpdate(st.toString());
        } catch (final SQLException e) {
            e.printStackTrace();
        } finally {
            if (s != null) {
                try {
                    s.close();
                } catch (final SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }

    /**
     * Renders a value as an Access SQL literal: String and unmatched types are quoted with escaped
     * quotes, Integer and Double use toString, Boolean becomes 1 or 0, Date becomes a #...#
     * literal and null becomes NULL. Types such as Long fall through to the last case and end up
     * quoted.
     */
    private static String toSqlValue(final Object value) {
        if (value != null) {
            if (value instanceof String) {
                return new StringBuilder("'").append(escape(value.toString())).append("'").toString();
            }
            if (value instanceof Integer) {
                return value.toString();
            }
            if (value instanceof Double) {
                return value.toString();
            }
            if (value instanceof Boolean) {
                if ((Boolean) value) {
                    return "1";
                }
                return "0";
            }
            if (value instanceof Date) {
                final Date d = (Date) value;
                // Creates a new formatter on each call, using the JVM default time zone, and emits
                // month first inside # marks as in #MM/dd/yyyy HH:mm:ss#.
                final SimpleDateFormat sdf = new SimpleDateFormat(
                        "'#'MM/dd/yyyy HH:mm:ss'#'");
                final String result = sdf.format(d);
                return result;
            }

            return new StringBuilder("'").append(escape(value.toString())).append("'").toString();
        }
        return "NULL";
    }

    /**
     * Like query, except that buildWhere turns the map into the WHERE text.
     */
    @Override
    public final List select(final String table, final String fields[],
            final Map fieldValues, final String orderBy)
            throws WrappedException {
        return query(table, fields, buildWhere(fieldValues), orderBy);
    }

    /**
     * Joins one condition per entry with AND, in the map's iteration order. A null value becomes
     * (1=1), which keeps the AND chain well formed while matching every row. Example: {a=1,
     * b=null, c="x"} gives ([a]=1) AND (1=1) AND ([c]='x'); a null map gives the empty string.
     */
    private String buildWhere(final Map fieldValues) {
        final StringBuilder where = new StringBuilder();
        if (fieldValues != null) {
            Boolean firstCond = true;
            for (final Iterator iter = fieldValues.entrySet().iterator(); iter
                    .hasNext();) {
                if (firstCond) {
                    firstCond = false;
                } else {
                    where.append(" AND ");
                }
                final Map.Entry entry = (Map.Entry) iter.next();
                final Object value;
                if ((value = entry.getValue()) != null) {
                    final String key = (String) entry.getKey();
                    where.append(new StringBuilder("(").append(bracketName(key)).append("=")
                            .append(toSqlValue(value)).append(")").toString());
                } else {
                    where.append("(1=1)");
                }
            }

        }
        final String result = where.toString();
        return result;
    }

    /**
     * Runs the SELECT and copies the whole result into a list of row maps. Keys are
     * case-insensitive, so ID and id find the same column, and when two column names differ only
     * by case the later one overwrites the earlier. On SQLException the query text is printed and
     * the error is wrapped in WrappedException.
     */
    @Override
    public final List query(final String table, final String fields[],
            final String where, final String orderBy) throws WrappedException {
        Statement s = null;
        final List result = new LinkedList();
        final String qstr = buildSelect(table, fields, where, orderBy);
        try {
            s = c.createStatement();
            final ResultSet rs = s.executeQuery(qstr);
            while (rs.next()) {
                final Map row = new TreeMap(String.CASE_INSENSITIVE_ORDER);
                // JDBC column indexes start at 1.
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    row.put(rs.getMetaData().getColumnName(i), rs.getObject(i));
                }

                result.add(row);
            }
            return result;
        } catch (final SQLException e) {
            System.out.println(qstr);
            throw new WrappedException(e);
        } finally {
            try {
                if (s != null) {
                    s.close();
                }
            } catch (final SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns an iterator that reads rows on demand and keeps its own statement open on c until
     * the rows run out.
     */
    public final Iterator iterate(final String table, final String fields[],
            final String where, final String order) {
        return new AccessResultIterator(this, table, fields, where, order);
    }

    /**
     * Holds one instance per File key. File equality compares the path as written, so two
     * spellings of the same file get separate instances and connections.
     */
    private static Map instances = new HashMap();

    /**
     * Creates and connects an instance on the first call for a file. Later calls for the same file
     * return that instance and ignore the given user name and password.
     */
    public static AccessDatabase2 getInstance(final File file,
            final String userName, final String password)
            throws ClassNotFoundException {
        if (!instances.containsKey(file)) {
            final AccessDatabase2 newDatabaseInstance = new AccessDatabase2(
                    file, userName, password);
            instances.put(file, newDatabaseInstance);
        }
        return (AccessDatabase2) instances.get(file);
    }

    /**
     * Hashes the canonical path so it agrees with equals; if resolving the path throws
     * IOException, the hash stays 1.
     */
    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        String fileName = "";
        try {
            fileName = file.getCanonicalPath();
            result = prime * result + ((file == null) ? 0 : fileName.hashCode());
        } catch (final IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Instances are equal when their files resolve to the same canonical path; an IOException
     * while resolving makes them unequal.
     */
    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final AccessDatabase2 other = (AccessDatabase2) obj;
        if (file != null) {
            String thisFileName;
            String otherFileName;
            try {
                thisFileName = file.getCanonicalPath();
                otherFileName = other.file.getCanonicalPath();
                if (!thisFileName.equals(otherFileName)) {
                    return false;
                }
            } catch (final IOException e1) {
                return false;
            }

        } else if (other.file != null) {
            return false;
        }
        return true;
    }

    /**
     * Doubles each single quote, the SQL way to embed one in a quoted literal; for example, O'Neil
     * becomes O''Neil.
     */
    private static String escape(final String str) {
        return str.replaceAll("'", "''");
    }

    // Wraps a column name in brackets; a name may not contain a closing bracket.
    private static String bracketName(final String name) {
        // Null is rejected along with names that contain ']', which would end the bracketed name
        // early.
        if (name == null || name.indexOf(']') >= 0) {
            throw new IllegalArgumentException("Недопустимое имя поля: " + name);
        }
        return new StringBuilder("[").append(name).append("]").toString();
    }

    /**
     * Inserts every map in data through one Statement and returns the sum of the affected-row
     * counts. Rows run before a failing one are not undone here; the SQLException is printed with
     * its details and then rethrown.
     */
    @Override
    public final int insertAll(String table, List data) {
        Statement s = null;
        String sql = null;
        int insertedRecordsCount = 0;
        try {
            s = c.createStatement();
            for (Iterator i = data.iterator(); i.hasNext();) {
                Map record = (Map) i.next();
                sql = buildInsert(table, record);
                insertedRecordsCount += s.executeUpdate(sql);
            }
        } catch (final SQLException sqle) {
            sqle.printStackTrace();
            System.out.println(new StringBuilder("SQL statement: ")
                    .append(sql).toString());
            System.out.println(new StringBuilder("SQL state: ").append(
                    sqle.getSQLState()).toString());
            System.out.println(new StringBuilder("Next exception: ").append(
                    sqle.getNextException()).toString());
            throw AccessDatabase2.<RuntimeException>sneakyThrow(sqle);
        } finally {
            if (s != null) {
                try {
                    s.close();
                } catch (final SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return insertedRecordsCount;
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable is thrown unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(e), so the compiler
        // treats the call as leaving the method.
        throw (T) thrown;
    }
}
