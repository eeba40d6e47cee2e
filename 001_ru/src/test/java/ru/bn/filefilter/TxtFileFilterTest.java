/*
 * Checks that TxtFileFilter accepts a real file ending in .txt and refuses one ending in .csv,
 * both created in a temporary folder.
 */
package ru.bn.filefilter;

import static org.junit.Assert.*;

import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class TxtFileFilterTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void takesTxtRefusesCsv() throws Exception {
        assertTrue(new TxtFileFilter().accept(tmp.newFile("a.txt")));
        assertFalse(new TxtFileFilter().accept(tmp.newFile("a.csv")));
    }
}
