/*
 * Encrypts written bytes in 8-byte blocks and writes them to a file. Each block is packed into
 * four big-endian 16-bit words, encrypted with the key's encryption subkeys, and unpacked back to
 * eight bytes. A partial last block is written by close.
 */
package ru.bn.crypto.stream;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Поток, шифрующий данные блоками по 8 байт и записывающий их в файл
 */
public final class EncryptOutputStream extends OutputStream {

	private CipherKey key;
	private FileOutputStream fileOut;
	private int bufferPos = 0;
	private int[ ] buffer = new int[8];

	@Override
	public void write(int op) throws IOException {
		buffer[bufferPos++] = op;
		if (bufferPos == 8) {
			flushBlock();
			bufferPos = 0;
			// Zeroing the buffer makes a short final block written by close carry zero padding
			// after the real bytes.
			for (int i = 0; i < 8; i++) {
				buffer[i] = 0;
			}
		}
	}
	@Override
	public void flush() throws IOException {
		// Only delegates to the superclass, so up to seven buffered bytes are written only when a
		// block fills or the stream closes.
		super.flush();
	}
	@Override
	public void close() throws IOException {
		if (bufferPos > 0) {
			flushBlock();
			bufferPos = 0;
		}
		fileOut.close();
		super.close();
	}

	public EncryptOutputStream(String fileName, CipherKey ck) throws FileNotFoundException {
		key = ck;
		fileOut = new FileOutputStream(fileName);
	}

	// Шифрует данные из буффера и записывает их в файл
	private void flushBlock() throws IOException {
		char[ ] block =
						new char[] { CipherKey.packBytes(buffer[0], buffer[1]), CipherKey.packBytes(buffer[2], buffer[3]),
										CipherKey.packBytes(buffer[4], buffer[5]), CipherKey.packBytes(buffer[6], buffer[7]), };
		char[ ] enCrypt = CipherKey.cipherBlock(block, key.getEncryptKey());
		for (int i = 0; i < 4; i++) {
			int[ ] unpackChar = CipherKey.unpackChar(enCrypt[i]);
			fileOut.write(unpackChar[0]);
			fileOut.write(unpackChar[1]);
		}
	}

	@Override
	public void write(byte[ ] buffer, int off, int length) throws IOException {
		for (int c = off; c < off + length; c++) {
			// Signed bytes are mapped to 0..255 (for example, -1 becomes 255), because packBytes
			// adds the second byte and shifts the first, and a negative value would corrupt the
			// word.
			if (buffer[c] < 0) {
				write(256 + buffer[c]);
			} else
				write(buffer[c]);
		}
	}
}
