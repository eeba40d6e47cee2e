package ru.bn.patch.sql;

import org.junit.Assert;
import org.junit.Test;

/**
 * Each test needs the database file at its relative path under the working directory.
 */
public class SqlRunnerTest {

    @Test
    public void testConnection320() throws Exception {
        // A failed connect throws from getConnection, so the assert only guards against null.
        Assert.assertNotNull(SqlRunner.getConnection("db/320/data.bnb"));
    }

    @Test
    public void testConnection321() throws Exception {
        Assert.assertNotNull(SqlRunner.getConnection("db/321/data.bnb"));
    }

    @Test
    public void testConnection323() throws Exception {
        Assert.assertNotNull(SqlRunner.getConnection("db/323/data.bnb"));
    }

    @Test
    public void testConnection324() throws Exception {
        Assert.assertNotNull(SqlRunner.getConnection("db/324/data.bnb"));
    }

    @Test
    public void testConnection325() throws Exception {
        Assert.assertNotNull(SqlRunner.getConnection("db/325/data.bnb"));
    }

    @Test
    public void testConnection326() throws Exception {
        Assert.assertNotNull(SqlRunner.getConnection("db/326/data.bnb"));
    }
}
