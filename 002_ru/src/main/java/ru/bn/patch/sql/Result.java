package ru.bn.patch.sql;

/**
 * One match of TotalFinder: the table, the column and the value found there.
 */
public class Result {
    public final String table;
    public final String column;
    public final String value;

    public Result(String table, String column, String value) {
        this.table = table;
        this.column = column;
        this.value = value;
    }
}
