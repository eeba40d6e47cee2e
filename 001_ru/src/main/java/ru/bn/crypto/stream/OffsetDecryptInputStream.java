/*
 * Reverses a two-stage masking on top of block decryption. Each raw byte first has a rolling
 * offset of 1 to 24 removed, modulo 256. The 8-byte block is then decrypted as four 16-bit words.
 * Finally, each word has a rolling offset of 1 to 16 removed, modulo 65536. Both counters persist
 * across blocks, so blocks must be read in order from the start of the file.
 */
package ru.bn.crypto.stream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Класс расшифровывающий содержимое файла, к которому было применено смещение и шифрование
 */
public final class OffsetDecryptInputStream extends InputStream{

	private CipherKey key;
	private FileInputStream fileIn;
	private int totalSize, bufPos, bytesRead, roundCounter=0, offsetCounter = 0;
	private int[ ] buffer = new int[8];

	// Читает из файла 8 байт, снимает смещение, расшифровывает их в буфер
	private void fillBuffer() throws IOException {
		for (int i = 0; i < 8; i++) {
			// The counter is incremented before use, so offsets run 1, 2, …, 24; for example, a
			// raw byte of 3 at offset 5 gives -2, which is wrapped to 254.
			buffer[i] = fileIn.read() - ++offsetCounter;
			if (buffer[i] < 0) {
				buffer[i] = 256 + buffer[i];
			}
			// The reset happens after the offset of 24 has been applied, so the next byte starts
			// again at 1.
			if (offsetCounter > 23) {
				offsetCounter = 0;
			}
			bytesRead++;
			if (bytesRead > totalSize - 1)
				break;
		}
		char[ ] block =
										new char[] { CipherKey.packBytes(buffer[0], buffer[1]), CipherKey.packBytes(buffer[2], buffer[3]),
														CipherKey.packBytes(buffer[4], buffer[5]), CipherKey.packBytes(buffer[6], buffer[7]), };
		char[ ] enCrypt = CipherKey.cipherBlock(block, key.getDecryptKey());
		for (int i = 0; i < 4; i++) {
			// char arithmetic wraps modulo 65536; roundCounter runs from 1 to 16 and is reset
			// after 16 is used.
			enCrypt[i] -= ++roundCounter;
			if (roundCounter > 15) {
				roundCounter = 0;
			}
		}
		for (int j = 0; j < 8; j = j + 2) {
			int[ ] unpackChar = CipherKey.unpackChar(enCrypt[j / 2]);
			buffer[j] = unpackChar[0];
			buffer[j + 1] = unpackChar[1];
		}
	}

	@Override
	public int available() {
		return Math.max(0, totalSize - (bytesRead - 8 + bufPos));
	}

	@Override
	public void close() throws IOException {
		fileIn.close();
		super.close();
	}

	@Override
	public int read() throws IOException {
		final int cur = buffer[bufPos++];
		if (bufPos > 7) {
			fillBuffer();
			bufPos = 0;
		}
		// Same end test as DecryptInputStream: past totalSize, or a zero byte inside the last
		// block.
		if (bytesRead - 7 + bufPos > totalSize
						|| (bytesRead - 7 + bufPos > totalSize - 7 && cur == 0)) {
			return -1;
		}
		return cur;
	}

	public OffsetDecryptInputStream(String fileName, CipherKey key) throws IOException {
		this.key = key;
		fileIn = new FileInputStream(fileName);
		totalSize = fileIn.available();
		fillBuffer();
	}
}
