/*
 * Pairs a version label with its database file path for CompareTables.
 */
package ru.bn.patch.sql.mapping;

public class Version {
    public final String version;
    public final String dbpath;

    public Version(String version, String dbpath) {
        this.version = version;
        this.dbpath = dbpath;
    }
}
