/*
 * Opens JDBC connections to a database file through the JDBC-ODBC bridge driver, which the static
 * block loads when the class is first used. Callers pass a file path and get back an open
 * connection.
 */
package ru.bn.patch.sql;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;

import org.apache.log4j.Logger;

public class SqlRunner {

    private static final Logger logger = Logger.getLogger(SqlRunner.class);

    static {
        try {
            Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
        } catch (ClassNotFoundException e) {
            // The failure is only logged, so a missing driver shows up later as a connection
            // failure.
            logger.fatal("Не удалось загрузить драйвер JdbcOdbc", e);
        }
    }

    public static Connection getConnection(String fileName) throws Exception {
        logger.info("Файл БД: " + fileName);
        File file = new File(fileName);
        if (!file.exists()) {
            throw new Exception("Файл " + fileName + " не существует");
        }
        logger.info("Установка соединения с БД...");
        try {
            String userName = "admin";
            String password = "PASSWORD_PLACEHOLDER";
            return getConnection(fileName, userName, password);
        } catch (Exception e) {
            // Every connection failure, whatever its cause, is rewrapped with this one message;
            // the cause is kept.
            throw new Exception("Не удалось подобрать пароль", e);
        }
    }

    private static Connection getConnection(final String fileName, String userName, String password)
            throws Exception {
        File file = new File(fileName);
        // Passing the absolute path makes a relative file name resolve against the JVM's working
        // directory.
        return DriverManager.getConnection("jdbc:odbc:Driver={Microsoft Access Driver (*.mdb)};DBQ="
                + file.getAbsolutePath(), userName, password);
    }

}
