/*
 * Reports, for each version's database, which columns a fixed set of table pairs share and which
 * columns each table has alone. It also provides the shared-column computation that Mover uses.
 * main collects every report in one cp1251 buffer, prints it and saves it to a file. commonColumns
 * throws when a table is missing, whereas the report simply skips that pair.
 */
package ru.bn.patch.sql.mapping;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

import ru.bn.patch.sql.Meta;
import ru.bn.patch.sql.SqlRunner;

public class CompareTables {

    private static final Logger logger = Logger.getLogger(CompareTables.class);

    public static void main(String[] args) {
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            PrintStream ps = new PrintStream(os, false, "cp1251");
            for (Version v : Meta.getVersions()) {
                ps.println("h4. Сравнение таблиц в версии " + v.version + "\n");
                Connection connection = SqlRunner.getConnection(v.dbpath);
                try {
                    // The connection is closed even when a comparison fails; the exception then
                    // reaches main's catch, which stops the remaining versions.
                    compareAllMovingTables(connection, ps);
                } finally {
                    connection.close();
                }
            }
            System.out.println(os.toString("cp1251"));
            FileUtils.writeStringToFile(new File("срвнение таблиц.txt"), os.toString("cp1251"));
        } catch (Exception e) {
            logger.error("", e);
        }
    }

    private static void compareAllMovingTables(Connection connection, PrintStream ps) throws Exception {
        compareTables(ps, connection, "ADV_lenOblastFlat", "ADV_flatSelling");
        compareTables(ps, connection, "ADV_lenOblastFlat_21_01_2008", "ADV_flatSelling_21_01_2008");
        compareTables(ps, connection, "ADV_lenOblastFlat_03_06_2008", "ADV_flatSelling_03_06_2008");
        compareTables(ps, connection, "ADV_lenOblastRoomSelling", "ADV_roomSelling");
        compareTables(ps, connection, "ADV_lenOblastRoomSelling_21_01_2008", "ADV_roomSelling_21_01_2008");
        compareTables(ps, connection, "ADV_lenOblastRoomSelling_03_06_2008", "ADV_roomSelling_03_06_2008");
    }

    /**
     * Column lists are read before the existence check takes effect, so if Meta throws for a
     * missing table, that exception propagates instead of the pair being skipped.
     */
    private static void compareTables(PrintStream ps, Connection connection, String tableNameA, String tableNameB) throws Exception {
        boolean exists = Meta.tableExists(connection, tableNameA) && Meta.tableExists(connection, tableNameB);
        List<String> listA = Meta.getDBTableColumnsList(connection, tableNameA);
        List<String> listB = Meta.getDBTableColumnsList(connection, tableNameB);
        if (!exists) {
            return;
        }
        ps.println("Таблицы " + tableNameA + " и " + tableNameB + ":\n");
        List<String> intersection = new ArrayList<String>(listA);
        // Each result keeps the order of the list it was copied from, and names must match
        // exactly. For example, A [id, price, district] and B [id, district, area] give common
        // [id, district], A only [price] and B only [area].
        intersection.retainAll(listB);
        List<String> aMinusB = new ArrayList<String>(listA);
        aMinusB.removeAll(listB);
        List<String> bMinusA = new ArrayList<String>(listB);
        bMinusA.removeAll(listA);
        ps.println(" Общие колонки = " + intersection);
        // %38s right-aligns the table name so that the two lists line up.
        ps.printf("Только в %38s = %s\n", tableNameA, aMinusB);
        ps.printf("Только в %38s = %s\n\n", tableNameB, bMinusA);
    }

    /**
     * Returns a new list that the caller may extend; Mover appends mapped columns to it, and the
     * NoSuchTableException thrown here makes Mover skip the rule.
     */
    public static List<String> commonColumns(Connection connection, String tableNameA, String tableNameB) throws Exception {
        boolean exists = Meta.tableExists(connection, tableNameA) && Meta.tableExists(connection, tableNameB);
        List<String> listA = Meta.getDBTableColumnsList(connection, tableNameA);
        List<String> listB = Meta.getDBTableColumnsList(connection, tableNameB);
        if (!exists) {
            throw new NoSuchTableException("Таблиц " + tableNameA + ", " + tableNameB + " не существует");
        }
        List<String> intersection = new ArrayList<String>(listA);
        intersection.retainAll(listB);

        return intersection;
    }

}
