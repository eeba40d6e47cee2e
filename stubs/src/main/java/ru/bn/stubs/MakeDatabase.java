/*
 * Stand-in for MS Access, in which the program's database file is made: creates an empty Access
 * file through UCanAccess and runs an SQL script into it (statements end with ';' at a line's end,
 * lines starting with "--" are comments).
 * Usage: MakeDatabase <new file> <script> [<script> ...]
 */
package ru.bn.stubs;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

public final class MakeDatabase {

    private MakeDatabase() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: MakeDatabase <new file> <script> [<script> ...]");
            System.exit(2);
        }
        File[] scripts = new File[args.length - 1];
        for (int i = 1; i < args.length; i++) {
            scripts[i - 1] = new File(args[i]);
        }
        make(new File(args[0]), scripts);
    }

    /** Makes {@code file} anew (an existing one is replaced) and runs the scripts into it. */
    public static void make(File file, File... scripts) throws IOException, SQLException {
        File dir = file.getAbsoluteFile().getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        Files.deleteIfExists(file.toPath());
        String url = "jdbc:ucanaccess://" + file.getAbsolutePath()
                + ";newdatabaseversion=V2003;immediatelyReleaseResources=true";
        try (Connection connection = DriverManager.getConnection(url);
                Statement statement = connection.createStatement()) {
            for (File script : scripts) {
                StringBuilder sql = new StringBuilder();
                for (String line : Files.readAllLines(script.toPath(), StandardCharsets.UTF_8)) {
                    if (line.trim().startsWith("--")) {
                        continue;
                    }
                    sql.append(line).append('\n');
                    if (line.trim().endsWith(";")) {
                        run(statement, sql.toString().trim());
                        sql.setLength(0);
                    }
                }
                if (sql.toString().trim().length() > 0) {
                    run(statement, sql.toString().trim());
                }
            }
        }
    }

    private static void run(Statement statement, String sql) throws SQLException {
        try {
            statement.execute(sql.substring(0, sql.length() - (sql.endsWith(";") ? 1 : 0)));
        } catch (SQLException e) {
            throw new SQLException(e.getMessage() + " in: " + sql, e);
        }
    }
}
