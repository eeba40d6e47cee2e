/*
 * Builds six database files from one shared schema before any test runs, then checks that
 * SqlRunner.getConnection returns a non-null connection for each. The @BeforeClass step has to run
 * first, since every test opens a file it creates, and all paths are relative, so the working
 * directory must sit beside the 001_ru directory.
 */
package ru.bn.patch.sql;

import java.io.File;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

import ru.bn.stubs.MakeDatabase;

/**
 * Each test needs the database file at its relative path under the working directory.
 */
public class SqlRunnerTest {

    @BeforeClass
    public static void makeDatabases() throws Exception {
        // Each version here maps to one db/<version>/data.bnb file and one test below, so adding a
        // version needs both.
        for (String version : new String[] { "320", "321", "323", "324", "325", "326" }) {
            MakeDatabase.make(new File("db/" + version + "/data.bnb"), new File("../001_ru/data/schema.sql"));
        }
    }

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
