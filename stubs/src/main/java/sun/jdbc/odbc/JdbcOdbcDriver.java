/*
 * Stand-in for the JDBC-ODBC bridge with the Microsoft Access driver, which Java 17 and Linux lack.
 * It takes jdbc:odbc: URLs, reads the DBQ file from them and hands that file on to UCanAccess,
 * with no user or password, releasing the file when the connection closes.
 */
package sun.jdbc.odbc;

import java.io.File;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JdbcOdbcDriver implements Driver {

    private static final Pattern DBQ = Pattern.compile("DBQ=([^;]*)", Pattern.CASE_INSENSITIVE);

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
        return DriverManager.getConnection("jdbc:ucanaccess://" + file.getAbsolutePath()
                + ";immediatelyReleaseResources=true");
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
