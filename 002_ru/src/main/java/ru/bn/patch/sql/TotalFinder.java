/*
 * Searches every column of every table in one version's database for values matching a SQL
 * predicate, and writes the table, column and value of each hit to a text file. main picks the
 * database through Meta and find runs one query per column. The collected list is then formatted
 * in a cp1251 buffer before it is saved.
 */
package ru.bn.patch.sql;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

public class TotalFinder {

    public static void main(String[] args) {
        try {
            String dbPath = Meta.getVersionDBPath("326");
            Connection connection = SqlRunner.getConnection(dbPath);
            List<Result> results = find(connection, "LIKE '%Мужества%'");
            logger.info("Запись результатов в файл...");
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            PrintStream ps = new PrintStream(os, false, "cp1251");
            for (Result result : results) {
                // Each field is right-aligned in 30 characters; longer values widen their field
                // and break the alignment.
                ps.printf("%30s %30s %30s\n", result.table, result.column, result.value);
            }
            // The bytes are written and read back as cp1251.
            FileUtils.writeStringToFile(new File("поиск.txt"), os.toString("cp1251"));
            logger.info("Файл записан.");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final Logger logger = Logger.getLogger(TotalFinder.class);

    /**
     * The filter is appended raw after the quoted column name, so it must be a predicate tail:
     * "LIKE '%x%'" gives WHERE `col` LIKE '%x%'.
     */
    private static List<Result> find(Connection connection, final String filter) throws Exception {
        List<Result> results = new ArrayList<>();
        List<String> tables = Meta.getDBTablesList(connection);
        for (String table : tables) {
            List<String> columns = Meta.getDBTableColumnsList(connection, table);
            for (String column : columns) {
                String sql = "SELECT `" + column + "` AS result FROM `" + table + "` WHERE `" + column + "` " + filter;
                logger.debug(sql);
                // A query that fails on any column propagates and ends the whole search; the
                // statement and result set are closed either way.
                try (Statement statement = connection.createStatement();
                        ResultSet resultSet = statement.executeQuery(sql)) {
                    while (resultSet.next()) {
                        String value = resultSet.getString("result");
                        results.add(new Result(table, column, value));
                    }
                }
            }
        }
        return results;
    }

}
