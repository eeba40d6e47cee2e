/*
 * Round-trip test: Cyrillic XML written through a UTF-8 writer over an encrypting file stream must
 * read back unchanged through a decrypting stream made with the same key.
 */
package ru.bn.crypto.stream;

import static org.junit.Assert.assertEquals;

import java.io.*;

import org.apache.commons.io.IOUtils;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class EncryptOutputStreamTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void flushedFileDecryptsToSameText() throws IOException {
        String f = tmp.newFile().getPath();
        CipherKey key = new CipherKey("ключ".toCharArray());
        Writer w = new OutputStreamWriter(new EncryptOutputStream(f, key), "UTF-8");
        w.write("<a>текст</a>");
        w.flush();
        w.close();
        assertEquals("<a>текст</a>", IOUtils.toString(new DecryptInputStream(f, key), "UTF-8"));
    }
}
