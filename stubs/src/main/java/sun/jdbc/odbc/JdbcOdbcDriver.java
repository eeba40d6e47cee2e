/*
 * Stand-in for the JDBC-ODBC bridge with the Microsoft Access driver, which Java 17 and Linux lack.
 * It takes jdbc:odbc: URLs, reads the DBQ file from them and hands that file on to UCanAccess,
 * with no user or password, releasing the file when the connection closes. Two statements Jet runs and
 * UCanAccess does not are rewritten on the way: SELECT ... INTO t FROM ... (as CREATE TABLE t AS
 * (SELECT ... FROM ...) WITH DATA) and DELETE t.* FROM t LEFT JOIN ... (as DELETE FROM t WHERE t.id IN
 * (SELECT t.id FROM t LEFT JOIN ...)).
 */
package sun.jdbc.odbc;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JdbcOdbcDriver implements Driver {

    private static final Pattern DBQ = Pattern.compile("DBQ=([^;]*)", Pattern.CASE_INSENSITIVE);
    private static final Pattern SELECT_INTO = Pattern.compile(
            "\\s*SELECT\\s+(.*?)\\s+INTO\\s+(\\S+)\\s+(FROM\\s.*?)[\\s;]*", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern DELETE_JOIN = Pattern.compile(
            "\\s*DELETE\\s+(\\w+)\\.\\*\\s+FROM\\s+(\\1\\s.*?)[\\s;]*", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    static {
        try {
            DriverManager.registerDriver(new JdbcOdbcDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith("jdbc:odbc:");
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        Matcher m = DBQ.matcher(url);
        if (!m.find()) {
            throw new SQLException("[ODBC Microsoft Access Driver] no DBQ in " + url, "IM002");
        }
        File file = new File(m.group(1).trim());
        if (!file.isFile()) {
            throw new SQLException("[ODBC Microsoft Access Driver] Could not find file '"
                    + file.getAbsolutePath() + "'.", "HY024");
        }
        return (Connection) jet(DriverManager.getConnection("jdbc:ucanaccess://" + file.getAbsolutePath()
                + ";immediatelyReleaseResources=true"), Connection.class);
    }

    /** A proxy of a connection or statement that rewrites the SQL handed to it and wraps the statements it makes. */
    private static Object jet(Object target, Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (args != null && args.length > 0 && args[0] instanceof String) {
                String sql = (String) args[0];
                Matcher m;
                if ((m = SELECT_INTO.matcher(sql)).matches()) {
                    args[0] = "CREATE TABLE " + m.group(2) + " AS (SELECT " + m.group(1) + " " + m.group(3) + ") WITH DATA";
                } else if ((m = DELETE_JOIN.matcher(sql)).matches()) {
                    args[0] = "DELETE FROM " + m.group(1) + " WHERE " + m.group(1) + ".id IN (SELECT " + m.group(1) + ".id FROM "
                            + m.group(2) + ")";
                }
            }
            try {
                Object result = method.invoke(target, args);
                return method.getName().equals("createStatement") ? jet(result, Statement.class) : result;
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        });
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        return 2;
    }

    @Override
    public int getMinorVersion() {
        return 1;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
