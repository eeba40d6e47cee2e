package ru.bn.crypto.stream;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

/**
 * Класс расшифровывающий содержимое файла, к которому было применено сжатие, смещение и шифрование
 */
public final class ZipDecryptInputStream extends InputStream{

	// Читает первую запись ZIP-архива из расшифрованного потока
	private ZipInputStream zip;

	@Override
	public int read() throws IOException {
		return zip.read();
	}

	public ZipDecryptInputStream(final String fileName, final CipherKey key) throws IOException {
		zip = new ZipInputStream(new OffsetDecryptInputStream(fileName, key));
		zip.getNextEntry();
	}

	@Override
	public void close() throws IOException {
		zip.close();
	}
}
